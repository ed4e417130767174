/*
 * Contract for turning stencil beans and error codes into stencil text.
 */
package com.zenmefen.bpmn.visio.stencil;

import java.util.List;

public interface IVisioStencil {

	public String generateVisioStencil(List serviceTaskList, List errorCodeList) throws Exception; 
}
