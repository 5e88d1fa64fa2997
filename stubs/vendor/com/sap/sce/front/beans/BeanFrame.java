// Stand-in for the SAP configurator bean frame, written from the bridge's calls (an accessible container of beans).
package com.sap.sce.front.beans;

import javax.swing.JPanel;

public class BeanFrame extends JPanel
{
}
