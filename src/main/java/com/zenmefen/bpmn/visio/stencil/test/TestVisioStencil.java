/*
 * Builds a sample list of four stencil beans and four error codes, runs them through
 * VisioStencilGenerator and writes the returned text to output/AveaBpmnVisioStencil.vsx under the
 * working directory. The third and fourth beans share the class name ContractCtrl, so the run
 * exercises duplicate renaming: they become "Ctrl Contract contract" and "Ctrl Contract test". The
 * other two keep their default names because their class names are unique. The static id and name
 * counters start fresh because main runs once per JVM.
 */
package com.zenmefen.bpmn.visio.stencil.test;

import com.zenmefen.bpmn.visio.stencil.IVisioStencil;
import com.zenmefen.bpmn.visio.stencil.VisioStencilGenerator;
import com.zenmefen.bpmn.visio.stencil.bean.VisioStencilBean;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class TestVisioStencil {

	/**
	 * Each bean gets its own new method list; the two local variables are only reused between the
	 * blocks.
	 */
	private static List getStencilBeanList(){
		List stencilBeanList = new ArrayList();
		VisioStencilBean visioStencilBean = null;
		List classMethods = null;
		
		visioStencilBean = new VisioStencilBean();
		visioStencilBean.setPackageName("avea.bpm.controlNew.service.postpaid");
		// CustomerCtrl appears once, so no suffix is added and its name stays "Ctrl Customer".
		visioStencilBean.setClassName("CustomerCtrl");
		// A fresh list per bean matters because setClassMethods keeps the reference it is given,
		// so reusing one list would make the beans share signatures.
		classMethods = new ArrayList();
		// Signatures are stored as plain strings exactly as written; the bean does not check their
		// syntax.
		classMethods.add("String changeContractInfo(String tid, ContractCreationRequestDocument requestDoc) throws BpmException");
		classMethods.add("void setEbillCopyRequestDate(String tid, String msisdn, String startDate, String endDate) throws BpmException");
		classMethods.add("void setCallDetailRequestDate(String tid, String msisdn, String startDate, String endDate) throws BpmException");
		classMethods.add("Date getCallDetailRequestDate(String tid, String msisdn, String startDate, String endDate) throws BpmException");		
		classMethods.add("ContractAdditionalServicesResponseDocument getAdditionalServices(String tid, String oldCorpCode, String newCorpCode) throws BpmException");
		classMethods.add("ContractTariffChangeInfoResponseDocument getTariffChangeInfo(String tid, String msisdn, String coId) throws BpmException");
		classMethods.add("void cancelTaxesForActivation(String msisdn) throws BpmException");
		classMethods.add("ContractServiceSearchResponseDocument getServices(String tid, String msisdn) throws BpmException");
		classMethods.add("void changeServices(String tid, ContractServiceChangeRequestDocument requestDoc) throws BpmException");
		classMethods.add("ContractTariffChangeResponseDocument changeTariff(String tid, ContractTariffChangeRequestDocument requestDoc) throws BpmException");
		classMethods.add("ContractSearchResponseDocument queryWithoutDeactiveContracts(String tid, String msisdn, String coId, String coStatus, String coMrktCode, String coSubMrktCode, String coNtwkCode) throws BpmException");
		classMethods.add("void allignBscsForTariffChange(String tid, String coId) throws BpmException");
		classMethods.add("ContractStatusChangeResponseDocument changeStatus(String tid, String coId, String reasonCode, String retention, String feeAction, String evCode) throws BpmException");
		classMethods.add("boolean isPostpaid(String tid, String msisdn) throws BpmException");
		classMethods.add("boolean hasPersonelTariff(String tid, String msisdn) throws BpmException");
		classMethods.add("String getContractId(String tid, String msisdn) throws BpmException");
		classMethods.add("String getRatePlanCode(String tid, String msisdn) throws BpmException");
		classMethods.add("String getPersonType(String tid, String msisdn) throws BpmException");
		classMethods.add("String getTaxNo(String tid, String msisdn) throws BpmException");
		classMethods.add("String getStatus(String tid, String msisdn, boolean force) throws BpmException");
		classMethods.add("boolean isPostpaidContractActive(String tid, String msisdn) throws BpmException");
		classMethods.add("boolean isPostpaidContractDeactive(String tid, String msisdn) throws BpmException");
		classMethods.add("boolean isPostpaidContractSuspended(String tid, String msisdn, boolean force) throws BpmException");
		classMethods.add("boolean doesContractHaveHighTraficFraud(String tid, String msisdn) throws BpmException");
		classMethods.add("boolean isContractLost(String tid, String msisdn) throws BpmException");
		classMethods.add("boolean isContractStolen(String tid, String msisdn) throws BpmException");
		classMethods.add("ContractQueryResponseDocument getStatusInfo(String tid, String msisdn) throws BpmException");
		classMethods.add("ContractSearchResponseDocument queryAll(String tid, String msisdn, boolean force) throws BpmException");
		classMethods.add("ContractQueryCasResponseDocument getContractInfo(String tid, String contractId) throws BpmException");
		classMethods.add("boolean hasPendingStatus(String tid, String coId) throws BpmException");
		classMethods.add("boolean hasItemizedBill(String tid, String coId) throws BpmException");
		classMethods.add("String getReasonCode(String tid, String coId) throws BpmException");
		
		visioStencilBean.setClassMethods(classMethods);
		stencilBeanList.add(visioStencilBean);
		
		visioStencilBean = new VisioStencilBean();
		visioStencilBean.setPackageName("avea.bpm.controlNew.general.log");
		// Only the trailing Ctrl is removed, giving the default name "Ctrl BpmLogControl".
		visioStencilBean.setClassName("BpmLogControlCtrl");
		classMethods = new ArrayList();
		classMethods.add("void logSuccess(int processId, int methodId, java.lang.String tid, java.lang.String inputData, java.lang.String outputData)");
		classMethods.add("void logException(int processId, int methodId, java.lang.String tid, java.lang.String inputData, java.lang.String outputData, avea.bpm.controlNew.general.exception.BpmException excp)");
		classMethods.add("void logExceptionForce(int processId, int methodId, java.lang.String tid, java.lang.String inputData, java.lang.String outputData, avea.bpm.controlNew.general.exception.BpmException excp)");
		visioStencilBean.setClassMethods(classMethods);
		stencilBeanList.add(visioStencilBean);
		
		visioStencilBean = new VisioStencilBean();
		visioStencilBean.setPackageName("avea.bpm.controlNew.general.contract");
		// Clashes with the next bean; renaming appends the last package segment and gives "Ctrl
		// Contract contract".
		visioStencilBean.setClassName("ContractCtrl");
		classMethods = new ArrayList();
		classMethods.add("long getRetryDuration(int processNo, java.lang.String excpNodeName, java.lang.String tid, int retryCount, long retryInterval, java.lang.Exception excp) throws avea.bpm.controlNew.general.exception.BpmException");
		classMethods.add("long getQueryDuration() throws avea.bpm.controlNew.general.exception.BpmException");
		visioStencilBean.setClassMethods(classMethods);
		stencilBeanList.add(visioStencilBean);
		
		visioStencilBean = new VisioStencilBean();
		visioStencilBean.setPackageName("avea.bpm.controlNew.general.test");
		// Clash partner of the previous bean; its package ends in "test", so it becomes "Ctrl
		// Contract test" rather than taking a counter number.
		visioStencilBean.setClassName("ContractCtrl");
		classMethods = new ArrayList();
		classMethods.add("long getTest(int processNo) throws avea.bpm.controlNew.general.exception.BpmException");
		classMethods.add("long getDeneme() throws avea.bpm.controlNew.general.exception.BpmException");
		visioStencilBean.setClassMethods(classMethods);
		stencilBeanList.add(visioStencilBean);		
		
		return stencilBeanList;
	}
	
	/**
	 * The codes go into the template map unchanged and in this order.
	 */
	private static List getErrorCodeList(){
		List errorCodeList = new ArrayList();
		
		errorCodeList.add("SYSTEM_NONE");
		errorCodeList.add("SYSTEM_WLI");
		errorCodeList.add("SYSTEM_IWIS");
		errorCodeList.add("SYSTEM_INFDLR");
		
		return errorCodeList;
	}
	
	public static void main(String[] args) throws Exception {
		// Progress message printed before generation starts.
		System.out.println("Stencil uretiliyor...");
		List stencilBeanList = getStencilBeanList();
		List errorCodeList = getErrorCodeList();
		// Called through the interface, so any other IVisioStencil implementation could be used
		// here without changing the rest of main.
		IVisioStencil visioStencil = new VisioStencilGenerator();
		// Besides returning the text, this call renames the clashing beans inside stencilBeanList
		// in place.
		String output = visioStencil.generateVisioStencil(stencilBeanList, errorCodeList);
		// The output directory must already exist, because FileWriter throws an IOException rather
		// than creating it; the text is written in the platform's default encoding.
		FileWriter writer = new FileWriter(new File("./output/AveaBpmnVisioStencil.vsx"));
		writer.write(output);
		// Flushing before close pushes any buffered characters to the file before the stream is
		// released.
		writer.flush();
		writer.close();
		System.out.println("Stencil uretildi.");
	}

}
