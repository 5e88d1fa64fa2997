// Stand-in for the CAA toolkit's base control, written from the bridge's CAA accessibles: a lightweight component, not Accessible.
package com.fujitsu.caa;

import java.awt.Component;

public class CJComponent extends Component
{
}
