// Stand-in for the CAA toolkit's base container, written from the bridge's CAA accessibles: a lightweight container, not Accessible.
package com.fujitsu.caa;

import java.awt.Container;

public class CJContainer extends Container
{
}
