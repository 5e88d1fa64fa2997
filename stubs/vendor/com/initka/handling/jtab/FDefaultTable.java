// Stand-in for the Initka table, written from the bridge's calls (a component with no accessible context of its own).
package com.initka.handling.jtab;

import javax.swing.JComponent;

public class FDefaultTable extends JComponent
{
}
