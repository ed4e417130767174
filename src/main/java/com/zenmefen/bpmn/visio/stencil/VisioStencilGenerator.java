/*
 * Renames stencil beans whose class names clash, then puts the bean list and the error-code list
 * into a map under the keys "stencilBeanList" and "errorCodeList" and returns the text that the
 * JetAveaBpmnVisioStencil template generates from it. The renaming changes the caller's beans and
 * draws on a static counter that every generator instance shares.
 */
package com.zenmefen.bpmn.visio.stencil;

import com.zenmefen.bpmn.visio.stencil.bean.VisioStencilBean;
import com.zenmefen.bpmn.visio.stencil.templates.JetAveaBpmnVisioStencil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisioStencilGenerator implements IVisioStencil {

	/**
	 * Static, so fallback suffixes keep rising across instances and calls for the life of the
	 * class.
	 */
	private static int number = 1;
	
	/**
	 * Appends the last package segment to the current display name, so a ContractCtrl bean in
	 * package "avea.bpm.controlNew.general.contract" goes from "Ctrl Contract" to "Ctrl Contract
	 * contract"; if there is no package or no dot, the next counter value is appended instead.
	 */
	private void setName(VisioStencilBean visioStencilBean){		
		String name = visioStencilBean.getName() + " ";
		String packagename = visioStencilBean.getPackageName();
		if(packagename != null){
			int index = packagename.lastIndexOf(".");
			if(index != -1){
				name += packagename.substring(index+1);
			}else{
				name += number++;
			}
		}else{
			name += number++;
		}
		visioStencilBean.setName(name);
	}
	
	/**
	 * Beans are renamed in place in the caller's list; a bean that clashes with several others is
	 * renamed once.
	 */
	private void eliminateDublicateClassNames(List stencilBeanList){
		if(stencilBeanList.size() <= 1){
			return;
		}else{
			List renamed = new ArrayList();
			for(int i = 0; i < stencilBeanList.size() - 1; i++){
				VisioStencilBean first = (VisioStencilBean) stencilBeanList.get(i);
				for(int j = i + 1; j < stencilBeanList.size(); j++){
					VisioStencilBean second = (VisioStencilBean) stencilBeanList.get(j);
					// Each bean's class name must be non-null here, since equals is called on it.
					if(first.getClassName().equals(second.getClassName())){
						if(!renamed.contains(first)){
							setName(first);
						}
						setName(second);
						renamed.add(second);
						// Only the first later match is handled for this bean; further matches are
						// reached when the outer loop gets to that later bean, whose membership in
						// renamed stops it being renamed twice.
						break;
					}
				}
			}
		}
	}
	
	public String generateVisioStencil(List stencilBeanList, List errorCodeList) throws Exception {
		assertNotNull(stencilBeanList, "stencilBeanList is null");
		assertNotNull(errorCodeList, "errorCodeList is null");
		
		eliminateDublicateClassNames(stencilBeanList);
		
		JetAveaBpmnVisioStencil jetAveaBpmnVisioStencil = new JetAveaBpmnVisioStencil();
		Map argument = new HashMap();
		argument.put("stencilBeanList", stencilBeanList);
		argument.put("errorCodeList", errorCodeList);
		return jetAveaBpmnVisioStencil.generate(argument);
	}
	
	private void assertNotNull(Object obj, String message){
		if(obj == null){
			throw new AssertionError(message);
		}
	}

}
