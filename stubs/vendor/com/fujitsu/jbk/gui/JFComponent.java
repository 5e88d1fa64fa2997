// Stand-in for the JBK toolkit's base control, written from the bridge's JBK accessibles: a lightweight component, not Accessible.
package com.fujitsu.jbk.gui;

import java.awt.Component;

public class JFComponent extends Component
{
}
