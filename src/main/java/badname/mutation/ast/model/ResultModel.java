package badname.mutation.ast.model;

import org.eclipse.core.runtime.IPath;

/**
 * 单个突变结果数据模型。
 */
public class ResultModel {

	/**
	 * 突变所在的编译单元路径，与检测结果的路径相同。
	 */
	public IPath path = null;
	/**
	 * 突变类型：0 赋值语句，1 方法调用，与检测结果相同。
	 */
	public int type = 0;
	/**
	 * 参数名，或被赋值的变量名。
	 */
	public String leftName = "";
	/**
	 * 原来的实参或赋值右端的名称。
	 */
	public String rightName = "";
	/**
	 * 替换进去的名称。
	 */
	public String mutationName = "";
	/**
	 * 突变前的表达式。
	 */
	public String expression = null;
	/**
	 * 突变后的表达式，即检测应报告的表达式。
	 */
	public String mutation = null;
}
