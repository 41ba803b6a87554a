/*
 * Stand-in for IGAWorks' pluslock ResultModel (an ad service, not rebuilt):
 * the fields of a server result.
 */
package com.igaworks.adpopcorn.pluslock.model;

public class ResultModel {

	private boolean test;
	private boolean result;
	private int resultCode;
	private String resultMsg;
	private int gauge;

	public void setTest(boolean test) { this.test = test; }
	public void setResult(boolean result) { this.result = result; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }
	public void setGauge(int gauge) { this.gauge = gauge; }
}
