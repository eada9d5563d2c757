/*
 * A holder of public fields, with no methods, that describes a left-hand and right-hand name pair:
 * full names, variable types and lengths, a similarity score with an identical flag, and
 * alternative-name fields.
 */
package badname.common.excelIO;

public class StatisticsResult {
	public String type;
	public String leftHand;
	public String rightHand;
	public String leftHandFullName;
	public String rightHandFullName;
	
	public String alternativeName; //不为null,说明表达式右端有n2
	public double sim;
	public boolean identical;
	
	public boolean alternative;     //右端是否可替代
	public double alternativeSim;
	
	public String leftVariableType;
	public String rightVariableType;
	public int leftVariableLength;
	public int rightVariableLength;
	
	public String alternativeNameType;
}
