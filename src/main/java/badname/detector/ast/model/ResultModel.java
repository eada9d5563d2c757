package badname.detector.ast.model;

import org.eclipse.core.runtime.IPath;

/**
 * 单个检测结果数据模型。
 */
public class ResultModel {

	/** 赋值语句出现误命名 */
	public static final int RESULT_TYPE_ASSIGNMENT = 0;
	/** 方法调用时出现误命名 */
	public static final int RESULT_TYPE_METHOD = 1;


	/**
	 * 命名错误所在的代码段所在的文件路径。
	 */
	public IPath path = null;
	/**
	 *	命名错误代码段所在位置。
	 */
	public int position = 0;
	/**
	 * 命名错误代码段的长度。
	 */
	public int length = 0;
	/**
	 * 命名错误代码段所在行数。
	 */
	public int line = 0;
	/**
	 * 命名错误类型。
	 */
	public int type = 0;
	/**
	 * 命名错误代码段。
	 * 错误检测部分“标识符 = 表达式”。
	 * @see ResultModel#leftName
	 */
	public String expression = null;
	/**
	 * 命名建议
	 */
	public String suggestion = null;
	/**
	 * “标识符 = 表达式”中标识符的名称。
	 */
	public String leftName = "";
	/**
	 * “标识符 = 表达式”中表达式的名称。
	 */
	public String rightName = "";
	/**
	 * 命名建议中取得的“名词”部分。
	 */
	public String suggestionName = "";
	/**
	 * 标识符与建议名称的相似度 - 标识符与表达式的相似度
	 */
	public double delta = 0;
}
