/*
 * Maps component classes to helper classes that supply custom accessibility, and builds those
 * helpers by reflection. A static initializer loads each helper by name through loadClass. It
 * stores each one under the string form of a target class in one of two tables: one read by
 * FindContextClass, the other read by FindOverrideClass. Both lookups go through FindClass, which
 * walks the source object's class chain upward until a key matches. Create accepts only AWT
 * Components, looks up a helper when none is given, and invokes that helper's public constructor
 * taking one Object.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.accessibility.Accessible;

/**
 * this class is to provide CustomAccessible instances for components. The
 * registered class is looked up by the component's class name or, failing
 * that, by the names of its superclasses.
 */
public class CustomAccessibleContextFactory {
	/**
	 * Maps the text Class.toString() gives for a target class to the helper class that Create
	 * instantiates. Static initializers run in source order, so this initializer must stay above
	 * the static block; below it, the map would still be null when RegisterComponent runs.
	 */
	private static Hashtable accessibleContextMap = new Hashtable();
	/**
	 * Second table, filled by RegisterOverride and read in this file only by FindOverrideClass.
	 * Create never consults it, so a helper registered only here is never built by the
	 * one-argument Create.
	 */
	private static Hashtable overridesContextMap = new Hashtable();

	/**
	 * Each of these package-visible fields caches one loaded helper class. They start null, and
	 * the ternary in the static block assigns the field as it loads, so a field stays null when
	 * its class could not be loaded.
	 */
	static Class accessibleCustomComponentClass;
	static Class accessibleJFComponentClass;
	static Class accessibleJFContainerClass;
	static Class accessibleJFGroupboxClass;
	static Class accessibleJFProgressbarClass;
	static Class accessibleJFFieldClass;
	static Class accessibleJFChoiceClass;
	static Class accessibleJFCheckListClass;
	static Class accessibleJFTabPanelClass;
	static Class accessibleJFTableViewClass;
	static Class accessibleJFToggleButtonClass;
	static Class accessibleJFImageButtonClass;
	static Class accessibleJFMultiLineLabelClass;
	static Class accessibleJFStatusbarClass;
	static Class accessibleJFListViewClass;
	static Class accessibleJFTreeClass;
	static Class accessibleJFTextAreaClass;
	static Class accessibleJFTextEditClass;
	static Class accessibleJFLightPanelClass;
	static Class accessibleJFScrollbaredPanelClass;
	static Class accessibleJFLScrollablePanelClass;
	static Class accessibleJFFieldFilledClass;
	static Class accessibleJFFieldFilledDateClass;
	static Class accessibleJFCTabbedPanelClass;

	/**
	 * Helpers for the second group of component registrations, all stored in the component table
	 * used by Create.
	 */
	static Class accessibleCJComponentClass;
	static Class accessibleCJContainerClass;
	static Class accessibleCJSpreadClass;
	static Class accessibleCJButtonClass;
	static Class accessibleCJCheckboxClass;
	static Class accessibleCJCheckboxCellClass;
	static Class accessibleCJChoiceClass;
	static Class accessibleCJChoice2Class;
	static Class accessibleCJFieldComponentClass;
	static Class accessibleCJFieldFilledDateClass;
	static Class accessibleCJFieldNumericalValueClass;
	static Class accessibleCJMultiLineLabelClass;
	static Class accessibleCJListViewClass;
	static Class accessibleOpenWellsJCTableClass;
	static Class accessiblePJMuLineLabelClass;
	static Class accessiblePJListBoxClass;
	static Class accessibleToolBoxPaneClass;

	static Class accessibleDefaultWorkspaceClass;
	static Class accessibleBasicDockableFrameTitlePaneClass;
	static Class accessibleBeanFrameClass;
	static Class accessibleFDefaultTableClass;

	/**
	 * Helpers stored in the override table, starting with those for standard AWT components.
	 */
	static Class overridenAccessibleAwtCheckboxClass;
	static Class overridenAccessibleAwtListClass;
	static Class overridenAccessibleAwtChoiceClass;
	static Class overridenAccessibleAwtDialogClass;

	/**
	 * One helper shared by four registrations. After the first successful load the later ternaries
	 * reuse the cached class instead of calling loadClass again; if the first load failed, each
	 * later ternary retries.
	 */
	static Class overridenAccessibleDwsTreeClass;
	static Class overridenAccessibleNComboBoxClass;
	static Class overridenAccessibleNTableClass;
	static Class overridenAccessibleNGridTableClass;
	static Class overridenAccessibleNTreeClass;
	static Class overridenAccessibleNTreeTableClass;
	static Class overridenAccessibleNRichLabelClass;
	static Class overridenJInternalFrameClass;
   static Class overriddenAccessibleJTableHeaderClass;
	static Class overridenAccessibleJTableClass;
	static Class overridenAccessibleJCheckBoxClass;
	static Class overridenAccessibleJDialogClass;
	static Class overridenAccessibleJEditorPaneClass;
	static Class overridenAccessibleJSpinnerClass;
	static Class overridenAccessibleJSplitPaneClass;
	static Class overridenJLayeredPaneClass;
	static Class overridenAccessibleJTabbedPaneClass;
	static Class overridenFloorTabbedPaneClass;
	static Class overridenAccessibleDockableFrameClass;

	/**
	 * Despite their prefix, these three are registered with RegisterOverride, so they land in the
	 * override table and not the component table.
	 */
	static Class accessibleHitachiUnitTreeViewClass;
	static Class accessibleHitachiFunctionMenuTreeViewClass;
	static Class accessibleHitachiCommonMultiListClass;

	static Class overridenAbstractButtonImplClass;
	static Class overridenLWTextComponentImplClass;
	static Class overridenLWChoiceImplClass;
	static Class overridenToolBarClass;
	static Class overridenExtendedFrameClass;
	static Class overriddenAccessibleMPanelClass;
	static Class overridenAccessibleSearchJTableClass;
	static Class overridenKLJTableClass;
	static Class overridenAccessibleShortcutItemClass;
	static Class overridenAccessibleStandardUiRowHeaderClass;
   /**
    * Also registered with RegisterOverride, although the helper it names lives outside the
    * Override package.
    */
   static Class accessibleBasicInternalFrameTitlePaneClass;
   static Class overridenAccessibleImageButtonClass;
   static Class overridenFsTabbedPaneClass;
   static Class overridenDefaultTreeTableClass;
   


	static {
		// A class that fails to load is logged by loadClass and left out; the registrations around
		// it stay in place.
			// Keys take the exact form Class.toString() produces, "class " followed by the fully
			// qualified name, because FindClass looks them up that way. Registering
			// java.awt.Component makes AccessibleCustomComponent the fallback for any component
			// whose own class and superclasses between it and Component have no entry.
			RegisterComponent("class java.awt.Component",
					accessibleCustomComponentClass == null ? accessibleCustomComponentClass = loadClass("ZenvaRo.CustomAccessible.AccessibleCustomComponent")
							: accessibleCustomComponentClass);

			// A subclass of a registered class needs no entry of its own, because FindClass climbs
			// to the nearest registered ancestor. A more specific entry therefore wins over a base
			// entry such as the Component fallback above.
			RegisterComponent("class com.fujitsu.jbk.gui.JFComponent",
					accessibleJFComponentClass == null ? accessibleJFComponentClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFComponent")
							: accessibleJFComponentClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFContainer",
					accessibleJFContainerClass == null ? accessibleJFContainerClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFContainer")
							: accessibleJFContainerClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFGroupbox",
					accessibleJFGroupboxClass == null ? accessibleJFGroupboxClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFGroupbox")
							: accessibleJFGroupboxClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFProgressbar",
					accessibleJFProgressbarClass == null ? accessibleJFProgressbarClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFProgressbar")
							: accessibleJFProgressbarClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFField",
					accessibleJFFieldClass == null ? accessibleJFFieldClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFField")
							: accessibleJFFieldClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFChoice",
					accessibleJFChoiceClass == null ? accessibleJFChoiceClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFChoice")
							: accessibleJFChoiceClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFCheckList",
					accessibleJFCheckListClass == null ? accessibleJFCheckListClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFCheckList")
							: accessibleJFCheckListClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTabPanel",
					accessibleJFTabPanelClass == null ? accessibleJFTabPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTabPanel")
							: accessibleJFTabPanelClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTableView",
					accessibleJFTableViewClass == null ? accessibleJFTableViewClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTableView")
							: accessibleJFTableViewClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFToggleButton",
					accessibleJFToggleButtonClass == null ? accessibleJFToggleButtonClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFToggleButton")
							: accessibleJFToggleButtonClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFImageButton",
					accessibleJFImageButtonClass == null ? accessibleJFImageButtonClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFImageButton")
							: accessibleJFImageButtonClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFMultiLineLabel",
					accessibleJFMultiLineLabelClass == null ? accessibleJFMultiLineLabelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFMultiLineLabel")
							: accessibleJFMultiLineLabelClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFStatusbar",
					accessibleJFStatusbarClass == null ? accessibleJFStatusbarClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFStatusbar")
							: accessibleJFStatusbarClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFListView",
					accessibleJFListViewClass == null ? accessibleJFListViewClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFListView")
							: accessibleJFListViewClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTree",
					accessibleJFTreeClass == null ? accessibleJFTreeClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTree")
							: accessibleJFTreeClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextArea",
					accessibleJFTextAreaClass == null ? accessibleJFTextAreaClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTextArea")
							: accessibleJFTextAreaClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextEdit",
					accessibleJFTextEditClass == null ? accessibleJFTextEditClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFTextEdit")
							: accessibleJFTextEditClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFLightPanel",
					accessibleJFLightPanelClass == null ? accessibleJFLightPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFLightPanel")
							: accessibleJFLightPanelClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFScrollbaredPanel",
					accessibleJFScrollbaredPanelClass == null ? accessibleJFScrollbaredPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFScrollbaredPanel")
							: accessibleJFScrollbaredPanelClass);
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel",
					accessibleJFLScrollablePanelClass == null ? accessibleJFLScrollablePanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFLScrollablePanel")
							: accessibleJFLScrollablePanelClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilled",
					accessibleJFFieldFilledClass == null ? accessibleJFFieldFilledClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFFieldFilled")
							: accessibleJFFieldFilledClass);
			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilledDate",
					accessibleJFFieldFilledDateClass == null ? accessibleJFFieldFilledDateClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFFieldFilledDate")
							: accessibleJFFieldFilledDateClass);
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFCTabbedPanel",
					accessibleJFCTabbedPanelClass == null ? accessibleJFCTabbedPanelClass = loadClass("ZenvaRo.CustomAccessible.JBK.AccessibleJFCTabbedPanel")
							: accessibleJFCTabbedPanelClass);

			// Keys may name classes absent from this JVM. The key is only a string and only the
			// helper class is loaded, so a missing target class leaves nothing but an entry that
			// never matches.
			RegisterComponent("class com.fujitsu.caa.CJComponent",
					accessibleCJComponentClass == null ? accessibleCJComponentClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJComponent")
							: accessibleCJComponentClass);
			RegisterComponent("class com.fujitsu.caa.CJContainer",
					accessibleCJContainerClass == null ? accessibleCJContainerClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJContainer")
							: accessibleCJContainerClass);
			RegisterComponent("class com.fujitsu.caa.CJSpread",
					accessibleCJSpreadClass == null ? accessibleCJSpreadClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJSpread")
							: accessibleCJSpreadClass);
			RegisterComponent("class com.fujitsu.caa.CJButton",
					accessibleCJButtonClass == null ? accessibleCJButtonClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJButton")
							: accessibleCJButtonClass);
			RegisterComponent("class com.fujitsu.caa.CJCheckbox",
					accessibleCJCheckboxClass == null ? accessibleCJCheckboxClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJCheckbox")
							: accessibleCJCheckboxClass);
			RegisterComponent("class com.fujitsu.caa.CJCheckboxCell",
					accessibleCJCheckboxCellClass == null ? accessibleCJCheckboxCellClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJCheckboxCell")
							: accessibleCJCheckboxCellClass);
			RegisterComponent("class com.fujitsu.caa.CJChoice",
					accessibleCJChoiceClass == null ? accessibleCJChoiceClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJChoice")
							: accessibleCJChoiceClass);
			RegisterComponent("class com.fujitsu.caa.CJChoice2",
					accessibleCJChoice2Class == null ? accessibleCJChoice2Class = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJChoice2")
							: accessibleCJChoice2Class);
			RegisterComponent("class com.fujitsu.caa.CJFieldComponent",
					accessibleCJFieldComponentClass == null ? accessibleCJFieldComponentClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldComponent")
							: accessibleCJFieldComponentClass);
			RegisterComponent("class com.fujitsu.caa.CJFieldFilledDate",
					accessibleCJFieldFilledDateClass == null ? accessibleCJFieldFilledDateClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldFilledDate")
							: accessibleCJFieldFilledDateClass);
			RegisterComponent("class com.fujitsu.caa.CJFieldNumericalValue",
					accessibleCJFieldNumericalValueClass == null ? accessibleCJFieldNumericalValueClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJFieldNumericalValue")
							: accessibleCJFieldNumericalValueClass);
			RegisterComponent("class com.fujitsu.caa.CJMultiLineLabel",
					accessibleCJMultiLineLabelClass == null ? accessibleCJMultiLineLabelClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJMultiLineLabel")
							: accessibleCJMultiLineLabelClass);
			RegisterComponent("class com.fujitsu.caa.CJListView",
					accessibleCJListViewClass == null ? accessibleCJListViewClass = loadClass("ZenvaRo.CustomAccessible.CAA.AccessibleCJListView")
							: accessibleCJListViewClass);

			RegisterComponent("class com.lgc.dws.common.hierarchicaltable.HierarchicalTable",
					accessibleOpenWellsJCTableClass == null ? accessibleOpenWellsJCTableClass = loadClass("ZenvaRo.CustomAccessible.OpenWells.AccessibleOpenWellsJCTable")
							: accessibleOpenWellsJCTableClass);

			RegisterComponent("class se.entra.phantom.client.PJMuLineLabel",
					accessiblePJMuLineLabelClass == null ? accessiblePJMuLineLabelClass = loadClass("ZenvaRo.CustomAccessible.NetPhantom.AccessiblePJMuLineLabel")
							: accessiblePJMuLineLabelClass);

			RegisterComponent("class se.entra.phantom.client.PJListBox",
					accessiblePJListBoxClass == null ? accessiblePJListBoxClass = loadClass("ZenvaRo.CustomAccessible.NetPhantom.AccessiblePJListBox")
							: accessiblePJListBoxClass);
			
			RegisterComponent("class com.amdocs.uif.workspace.ToolBoxPane",
					accessibleToolBoxPaneClass == null ? accessibleToolBoxPaneClass = loadClass("ZenvaRo.CustomAccessible.Amdocs.AccessibleToolBoxPane")
							: accessibleToolBoxPaneClass);
			RegisterComponent("class com.clearstream.stargate.client.framework.ui.workspace.DefaultWorkspace",
					accessibleDefaultWorkspaceClass == null ? accessibleDefaultWorkspaceClass = loadClass("ZenvaRo.CustomAccessible.ClearStream.AccessibleDefaultWorkspace")
							: accessibleDefaultWorkspaceClass);
					
			RegisterComponent("class com.jidesoft.plaf.basic.BasicDockableFrameTitlePane",
					accessibleBasicDockableFrameTitlePaneClass == null ? accessibleBasicDockableFrameTitlePaneClass = loadClass("ZenvaRo.CustomAccessible.Jidesoft.AccessibleBasicDockableFrameTitlePane")
							: accessibleBasicDockableFrameTitlePaneClass);
					
			RegisterComponent("class com.sap.sce.front.beans.BeanFrame",
					accessibleBeanFrameClass == null ? accessibleBeanFrameClass = loadClass("ZenvaRo.CustomAccessible.Sap.AccessibleBeanFrame")
							: accessibleBeanFrameClass);

			RegisterComponent("class com.initka.handling.jtab.FDefaultTable",
          accessibleFDefaultTableClass == null ? accessibleFDefaultTableClass = loadClass("ZenvaRo.CustomAccessible.Initka.AccessibleFDefaultTable")
                  : accessibleFDefaultTableClass);
                  

			// From here on, registrations go to the override table, which Create does not read.
			// Some keys are standard AWT and Swing classes, so FindOverrideClass returns a helper
			// for plain JDK components of those types and for their subclasses.
			RegisterOverride("class java.awt.Checkbox",
					overridenAccessibleAwtCheckboxClass == null ? overridenAccessibleAwtCheckboxClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtCheckbox")
							: overridenAccessibleAwtCheckboxClass);

			RegisterOverride("class java.awt.List",
					overridenAccessibleAwtListClass == null ? overridenAccessibleAwtListClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtList")
							: overridenAccessibleAwtListClass);

			RegisterOverride("class java.awt.Choice",
					overridenAccessibleAwtChoiceClass == null ? overridenAccessibleAwtChoiceClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtChoice")
							: overridenAccessibleAwtChoiceClass);

			RegisterOverride("class java.awt.Dialog",
					overridenAccessibleAwtDialogClass == null ? overridenAccessibleAwtDialogClass = loadClass("ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtDialog")
							: overridenAccessibleAwtDialogClass);

			RegisterOverride("class com.lgc.dws.explorer.AbstractExplorerTree",
    				overridenAccessibleDwsTreeClass == null ? overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")
                    : overridenAccessibleDwsTreeClass);

           	// Same helper as the line above under a different key. Several keys may share one
           	// value, while registering a key a second time would replace its earlier value.
           	RegisterOverride("class com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree",
    				overridenAccessibleDwsTreeClass == null ? overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")
                    : overridenAccessibleDwsTreeClass);

           	RegisterOverride("class com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree",
    				overridenAccessibleDwsTreeClass == null ? overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")
                    : overridenAccessibleDwsTreeClass);

           	RegisterOverride("class com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree",
    				overridenAccessibleDwsTreeClass == null ? overridenAccessibleDwsTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree")
                    : overridenAccessibleDwsTreeClass);
                    
                    
			RegisterOverride("class com.nexaweb.client.component.NCombobox",
    				overridenAccessibleNComboBoxClass == null ? overridenAccessibleNComboBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox")
                    : overridenAccessibleNComboBoxClass);
                    
			// Second key for the same helper class as the line above; the cached field makes this
			// registration reuse the class already loaded.
			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNCombobox",
  				overridenAccessibleNComboBoxClass == null ? overridenAccessibleNComboBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox")
                  : overridenAccessibleNComboBoxClass);
                    
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTable",
 				overridenAccessibleNTableClass == null ? overridenAccessibleNTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTable")
                 : overridenAccessibleNTableClass);

			RegisterOverride("class com.nexaweb.client.component.treetable.NGridTable",
				overridenAccessibleNGridTableClass == null ? overridenAccessibleNGridTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNGridTable")
					: overridenAccessibleNGridTableClass);
                    

			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTree",
				overridenAccessibleNTreeClass == null ? overridenAccessibleNTreeClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTree")
					: overridenAccessibleNTreeClass);

			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTreeTable",
				overridenAccessibleNTreeTableClass == null ? overridenAccessibleNTreeTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTreeTable")
					: overridenAccessibleNTreeTableClass);

			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNRichLabel",
				overridenAccessibleNRichLabelClass == null ? overridenAccessibleNRichLabelClass = loadClass("ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNRichLabel")
					: overridenAccessibleNRichLabelClass);
         
         RegisterOverride("class javax.swing.JInternalFrame",
            overridenJInternalFrameClass == null ? overridenJInternalFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenJInternalFrame")
                    : overridenJInternalFrameClass);

         // JTableHeader and JTable get separate keys because neither extends the other, so the
         // superclass walk would never carry one's entry over to the other.
         RegisterOverride("class javax.swing.table.JTableHeader",
 				overriddenAccessibleJTableHeaderClass == null ? overriddenAccessibleJTableHeaderClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverriddenAccessibleJTableHeader")
                 : overriddenAccessibleJTableHeaderClass);
                    
         RegisterOverride("class javax.swing.JTable",
 				overridenAccessibleJTableClass == null ? overridenAccessibleJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable")
                 : overridenAccessibleJTableClass);
                    

         RegisterOverride("class javax.swing.JCheckBox",
 				overridenAccessibleJCheckBoxClass == null ? overridenAccessibleJCheckBoxClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox")
                 : overridenAccessibleJCheckBoxClass);
                    

         RegisterOverride("class javax.swing.JDialog",
 				overridenAccessibleJDialogClass == null ? overridenAccessibleJDialogClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJDialog")
                 : overridenAccessibleJDialogClass);
         
         RegisterOverride("class javax.swing.JEditorPane",
 				overridenAccessibleJEditorPaneClass == null ? overridenAccessibleJEditorPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJEditorPane")
                 : overridenAccessibleJEditorPaneClass);
                    
         RegisterOverride("class javax.swing.JSpinner",
 				overridenAccessibleJSpinnerClass == null ? overridenAccessibleJSpinnerClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSpinner")
                 : overridenAccessibleJSpinnerClass);
         
         RegisterOverride("class javax.swing.JSplitPane",
 				overridenAccessibleJSplitPaneClass == null ? overridenAccessibleJSplitPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSplitPane")
                 : overridenAccessibleJSplitPaneClass);
                    
                    
         RegisterOverride("class javax.swing.JLayeredPane",
 				overridenJLayeredPaneClass == null ? overridenJLayeredPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenJLayeredPane")
                 : overridenJLayeredPaneClass);
         
         RegisterOverride("class javax.swing.JTabbedPane",
              overridenAccessibleJTabbedPaneClass == null ? overridenAccessibleJTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTabbedPane")
                  : overridenAccessibleJTabbedPaneClass);
         
         RegisterOverride("class com.jidesoft.pane.FloorTabbedPane",
         		overridenFloorTabbedPaneClass == null ? overridenFloorTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Jidesoft.OverridenFloorTabbedPane")
                 : overridenFloorTabbedPaneClass);
         
			RegisterOverride("class com.jidesoft.docking.DockableFrame",
					overridenAccessibleDockableFrameClass == null ? overridenAccessibleDockableFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Jidesoft.OverridenAccessibleDockableFrame")
							: overridenAccessibleDockableFrameClass);
				
  				RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.UnitTreeView",
					accessibleHitachiUnitTreeViewClass == null ? accessibleHitachiUnitTreeViewClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiUnitTreeView")
							: accessibleHitachiUnitTreeViewClass);
  				RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.FunctionMenuTreeView",
					accessibleHitachiFunctionMenuTreeViewClass == null ? accessibleHitachiFunctionMenuTreeViewClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiFunctionMenuTreeView")
							: accessibleHitachiFunctionMenuTreeViewClass);
			
  				RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.CommonMultiList",
					accessibleHitachiCommonMultiListClass == null ? accessibleHitachiCommonMultiListClass = loadClass("ZenvaRo.CustomAccessible.Override.Hitachi.AccessibleHitachiCommonMultiList")
							: accessibleHitachiCommonMultiListClass);
				
				RegisterOverride("class oracle.ewt.lwAWT.AbstractButton",
					   overridenAbstractButtonImplClass == null ? overridenAbstractButtonImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenAbstractButtonImpl")
					   : overridenAbstractButtonImplClass);
				
				RegisterOverride("class oracle.ewt.lwAWT.lwText.LWTextComponent",
					  overridenLWTextComponentImplClass == null ? overridenLWTextComponentImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl")
					  : overridenLWTextComponentImplClass);

				RegisterOverride("class oracle.ewt.lwAWT.LWChoice",
					  overridenLWChoiceImplClass == null ? overridenLWChoiceImplClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWChoiceImpl")
					  : overridenLWChoiceImplClass);

				RegisterOverride("class oracle.ewt.toolBar.ToolBar",
					  overridenToolBarClass == null ? overridenToolBarClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenToolBar")
					  : overridenToolBarClass);
				
				RegisterOverride("class oracle.forms.ui.ExtendedFrame",
					  overridenExtendedFrameClass == null ? overridenExtendedFrameClass = loadClass("ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame")
					  : overridenExtendedFrameClass);

				RegisterOverride("class murex.ui.components.containers.MPanel",
						overriddenAccessibleMPanelClass == null ? overriddenAccessibleMPanelClass = loadClass("ZenvaRo.CustomAccessible.Override.Murex.OveriddenAccessibleMPanel")
						: overriddenAccessibleMPanelClass);

				RegisterOverride("class com.amdocs.uif.widgets.search.SearchJTable",
						overridenAccessibleSearchJTableClass == null ? overridenAccessibleSearchJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Amdocs.OverridenAccessibleSearchJTable")
						: overridenAccessibleSearchJTableClass);

				RegisterOverride("class com.msg.kolumbus.client.swing.shared.controls.wrapper.KLJTable",
						overridenKLJTableClass == null ? overridenKLJTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Kolumbus.OverridenKLJTable")
						: overridenKLJTableClass);

				RegisterOverride("class com.ssaglobal.webtop.client.shortcutbar.ShortcutItem",
						overridenAccessibleShortcutItemClass == null ? overridenAccessibleShortcutItemClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleShortcutItem")
						: overridenAccessibleShortcutItemClass);

				// The $ is how Class.toString() writes a nested class, so the nested row-header
				// class matches only with this form of key and never with a dot.
				RegisterOverride("class com.ssaglobal.webtop.client.widgets.XGrid$StandardUIRowHeader",
						overridenAccessibleStandardUiRowHeaderClass == null ? overridenAccessibleStandardUiRowHeaderClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleStandardUiRowHeader")
							: overridenAccessibleStandardUiRowHeaderClass);

            RegisterOverride("class com.ssaglobal.laf.SSAInternalFrameTitlePane",
               accessibleBasicInternalFrameTitlePaneClass == null ? accessibleBasicInternalFrameTitlePaneClass = loadClass("ZenvaRo.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane")
                  : accessibleBasicInternalFrameTitlePaneClass);

				RegisterOverride("class com.ssaglobal.webtop.client.widgets.ImageButton",
						overridenAccessibleImageButtonClass == null ? overridenAccessibleImageButtonClass = loadClass("ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleImageButton")
							: overridenAccessibleImageButtonClass);
            
				RegisterOverride("class de.espirit.firstspirit.ui.common.swing.FsTabbedPane",
						overridenFsTabbedPaneClass == null ? overridenFsTabbedPaneClass = loadClass("ZenvaRo.CustomAccessible.Override.Esprit.OverridenFsTabbedPane")
							: overridenFsTabbedPaneClass);

		   	RegisterOverride("class com.siemens.CommonLibrary.gui.tables.treeTable.DefaultTreeTable",
		   			overridenDefaultTreeTableClass == null ? overridenDefaultTreeTableClass = loadClass("ZenvaRo.CustomAccessible.Override.Siemens.OverridenDefaultTreeTable")
		   				: overridenDefaultTreeTableClass);
	}

	/**
	 * Registering a key that already exists replaces the previous class. A null class, one that
	 * failed to load, registers nothing.
	 */
	public static void RegisterComponent(String key, Class overrideClass) {
		// The null check keeps a failed loadClass from storing anything; Hashtable.put itself
		// throws NullPointerException on a null value.
		if (overrideClass != null)
			accessibleContextMap.put(key, overrideClass);
	}

	/**
	 * Same rules as RegisterComponent, applied to the override table: a null class is dropped, and
	 * a repeated key replaces the earlier class.
	 */
	public static void RegisterOverride(String key, Class overrideClass) {
		if (overrideClass != null)
			overridesContextMap.put(key, overrideClass);
	}

	/**
	 * Returns the helper for the nearest class in the source's chain registered with
	 * RegisterComponent. Because java.awt.Component is registered, any component finds at least
	 * that fallback as long as its helper loaded; a non-component object, or null, gives null.
	 */
	public static Class FindContextClass(Object source) {
		return FindClass(source, accessibleContextMap);
	}

	/**
	 * Looks up the override table the same way, but this table has no Component fallback. For
	 * example, a plain javax.swing.JButton walks JButton, AbstractButton, JComponent, Container,
	 * Component and Object without a match and gives null, while a subclass of JTable gets the
	 * JTable helper.
	 */
	public static Class FindOverrideClass(Object source) {
		return FindClass(source, overridesContextMap);
	}

	/**
	 * Keys are matched by class name text, not by Class identity, so two classes with the same
	 * name loaded by different loaders match the same entry.
	 */
	protected static Class FindClass(Object source, Hashtable map) {
		try {
			// A null source leaves sourceClass null, so the loop body never runs and null is
			// returned.
			Class sourceClass = (source != null ? source.getClass() : null);
			Class result = null;
			// Trace for a subclass MyTable of javax.swing.JTable against the override table:
			// "class MyTable" misses, sourceClass becomes JTable, "class javax.swing.JTable" hits,
			// and the loop ends holding the override helper. With no match, the walk ends after
			// java.lang.Object, whose superclass is null.
			while (result == null && sourceClass != null) {
				result = (Class) map.get(sourceClass.toString());
				// Advancing even after a hit does no harm, because the loop condition tests result
				// first and the superclass fetched after a hit is discarded.
				sourceClass = sourceClass.getSuperclass();
			}
			// Either the first match found walking upward, or null once the walk has run past
			// Object.
			return result;
		} catch (java.lang.NoClassDefFoundError e) {
			return null;
		}
	}

	public static Accessible Create(Object source) {
		// Passes null as the class, so Create picks the helper itself through FindContextClass.
		return Create(source, null);
	}

	/**
	 * this function uses reflection to create the CustomAccessible instance
	 * 
	 * @param source =
	 *            the source object
	 * @param classToCreate =
	 *            the class we want to create or null, if unkown
	 * 
	 * @return null if the creation failed
	 */
	public static Accessible Create(Object source, Class classToCreate) {

		// Null and non-component sources are rejected before any lookup, each with its own log
		// line and a null result.
		if (source == null) {
			UiPathTrace.error("CustomAccessibleContextFactory: obj can't be null");
			return null;
		}

		// Only Component sources are accepted here, although FindContextClass and the helper
		// constructor both take any Object.
		if (!(source instanceof Component)) {
			UiPathTrace.error("CustomAccessibleContextFactory: obj needs to be an awt component");
			return null;
		}

		// An explicit class skips the lookup and may be any class, registered or not, as long as
		// it has the constructor looked up below.
		if (classToCreate == null) {
			classToCreate = FindContextClass(source);
		}

		Constructor constructor = null;
		try {
			// getConstructor finds only a public constructor whose single parameter type is
			// exactly Object. A helper that declares its constructor with Component or a narrower
			// type is not found, and the branch below logs "Constructor not found" and leaves the
			// result null.
			constructor = classToCreate.getConstructor(Object.class);
		} catch (NoSuchMethodException e) {
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		} catch (SecurityException e) {
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		}
		// Every reflective failure is logged and leaves result null, so callers see one outcome,
		// null, for all failures.
		Object result = null;
		try {
			if (constructor != null) {
				// The component checked above is passed as the sole argument, so each helper
				// instance belongs to one component.
				result = constructor.newInstance(source);
			} else
				UiPathTrace.error("CustomAccessibleContextFactory: Constructor not found");
		} catch (InstantiationException e) {
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		} catch (IllegalAccessException e) {
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		} catch (IllegalArgumentException e) {
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		} catch (InvocationTargetException e) {
			// InvocationTargetException wraps an exception thrown inside the helper's constructor
			// itself; it is logged like the others and does not reach the caller.
			UiPathTrace.exception("CustomAccessibleFactory Create", e);
		}

		// A successful creation is traced with both class names, which shows which registered
		// ancestor the walk matched for a given source.
		if (result != null)
			UiPathTrace.trace("CustomAccessibleContextFactory: source= " + source.getClass() + " => created instance="
					+ result.getClass());
		// Every class created here must implement Accessible: the cast is checked at runtime and
		// throws ClassCastException otherwise, while a null result casts to null.
		return (Accessible) result;
	}
	/**
	 * Logs a class that is missing or fails to load and gives null for it, so the registrations
	 * can be written as expressions and one failure skips only its own registration.
	 */
	static Class loadClass(String name) {
		try {
			// Class.forName also runs the helper's static initializer. A failure there surfaces as
			// ExceptionInInitializerError, which is a LinkageError, so the second handler treats
			// it like a class that is not available.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			UiPathTrace.error("Class not available in this jvm.\n" + e);
		} catch (LinkageError e) {
			// a helper whose vendor library is missing from this jvm
			UiPathTrace.error("Class not available in this jvm.\n" + e);
		}
		// Reached only after a logged failure. The null makes the caller's RegisterComponent or
		// RegisterOverride skip this key, and the static block goes on with the next registration.
		return null;
	}
}
