// Stand-in for the JBK toolkit's base container, written from the bridge's JBK accessibles: a lightweight container, not Accessible.
package com.fujitsu.jbk.gui;

import java.awt.Container;

public class JFContainer extends Container
{
}
