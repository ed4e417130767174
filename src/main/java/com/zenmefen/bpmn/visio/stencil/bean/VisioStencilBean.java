/*
 * Holds one class's package, simple class name and list of method signatures for a stencil entry.
 * It derives a display name from the class name and hands out numeric ids from a counter that all
 * beans share.
 */
package com.zenmefen.bpmn.visio.stencil.bean;

import java.util.List;

public class VisioStencilBean {

	private String packageName;
	
	private String className;
	
	private List classMethods;
	
	private String name;
	
	/**
	 * Static, so every bean draws from one sequence that starts at 30 and rises with each getId
	 * call.
	 */
	private static int id = 30;
	
	public static final String CTRL = "Ctrl";
	
	public List getClassMethods() {
		return classMethods;
	}
	public void setClassMethods(List classMethods) {
		this.classMethods = classMethods;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getFullyQualifiedClassName(){
		return this.getPackageName() + "." + this.getClassName();
	}

	private String removeCtrlText(String text){
		if(text.endsWith(CTRL)){
			// Only a trailing "Ctrl" is cut, so "BpmLogControlCtrl" becomes "BpmLogControl".
			text = text.substring(0, text.lastIndexOf(CTRL));
		}
		return text;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		if(name == null){
			// For class "CustomerCtrl" the default is "Ctrl Customer"; it is cached, so a later
			// setName replaces it.
			name = CTRL + " " + removeCtrlText(getClassName());
		}
		return name;
	}
	
	public synchronized int getId(){
		return id++;
	}
	
	public String getUniqueId(){
		// Built from the last id any bean handed out: after getId returns 30, this gives "0030".
		return "00" + (id-1);
	}
	
}
