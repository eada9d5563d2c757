/*
 * Walks one compilation unit and checks three kinds of nodes, class instance creations, method
 * invocations and assignments, by handing each to a matching detector together with a candidate
 * list of the current class's fields and methods. That list is built in visit(TypeDeclaration) for
 * the outermost non-static class whose binding resolves, so the type must be visited before its
 * body's nodes, and projectName must be set before accept because every check bumps a detection
 * counter in the shared Context under that name. A non-null suggestion from a detector becomes a
 * ResultModel with offset, length, expression text, the compared names and a similarity delta,
 * appended to results and counted as a suggestion.
 */
package badname.detector.ast.visitor;

import badname.common.ast.model.CandidateModel;
import badname.common.ast.model.VariableModel;
import badname.common.ast.util.TypeUtil;
import badname.common.global.Context;
import badname.common.result.PluginResult;
import badname.common.similarity.SimilarityUtilNew;
import badname.detector.ast.detector.AssignmentDetector;
import badname.detector.ast.detector.ClassInstanceCreationDetector;
import badname.detector.ast.detector.MethodDetector;
import badname.detector.ast.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * 误命名检测的抽象语法树访问者类。
 *
 * @see ASTVisitor
 */
public class DetectorVisitor extends ASTVisitor {

	/**
	 * 每一个检测的源代码片段所属项目的名称
	 */
	public String projectName = null;

	/**
	 * 类的成员变量和方法列表。
	 */
	private List<CandidateModel> members = null;

	/**
	 * 检测结果列表。
	 */
	public List<ResultModel> results = null;

	/** 当前正在处理的类名 */
	public String visitingTypeName = null;

	public DetectorVisitor() {

		results = new ArrayList<ResultModel>();
	}

	/**
	 * 匿名类不做处理
	 */
	@Override
	public boolean visit(AnonymousClassDeclaration node) {

		// Returning false skips the anonymous body, so calls and assignments inside it are not
		// checked; the enclosing ClassInstanceCreation itself has already been visited.
		return false;
	}

	/**
	 * 遍历每一个成员变量和成员方法。
	 */
	@Override
	public boolean visit(TypeDeclaration node) {
		// 类中套类不做处理，只有最外层的类会被处理
		if (visitingTypeName != null) {
			// A nested type returns false here, so its whole body is skipped and members keeps the
			// outer class's list.
			return false;
		}
		int modifiers = node.getModifiers();
		if (!Modifier.isStatic(modifiers)) {
			ITypeBinding typeBinding = node.resolveBinding();
			// Without a resolved binding no candidate list can be built, so the type is skipped
			// entirely.
			if (typeBinding != null) {
				visitingTypeName = node.getName().toString();
				if (visitingTypeName.equals("AppletLoader")) {
					System.out.println();
				}
				members = new ArrayList<CandidateModel>();
				members.addAll(TypeUtil.getFields(typeBinding));
				members.addAll(TypeUtil.getMethods(typeBinding));
				// Returning true lets the traversal reach the fields, methods and expressions of
				// this class with members now set.
				return true;
			}
		}
		return false;
	}

	@Override
	public void endVisit(TypeDeclaration node) {// TODO 处理内部类问题
		// endVisit runs even when visit returned false; the name check keeps a skipped nested type
		// from clearing the outer type's state, while the outer type's own end resets it so a
		// second top-level type in the same file is processed.
		if (visitingTypeName != null
				&& visitingTypeName.equals(node.getName().toString())) {
			visitingTypeName = null;
		}
	}

	/**
	 * 检测类初始化语句中的“实例名”变量的合法性。
	 *
	 * @see ClassInstanceCreationDetector
	 */
	@Override
	public boolean visit(ClassInstanceCreation node) {
		Context context = Context.sharedContext();
		context.addCount(projectName, PluginResult.COUNT_TYPE_ARGUMENT_DETECTION, 1);
		ClassInstanceCreationDetector detector = new ClassInstanceCreationDetector(
				node, members);
		// Entries are read as [0] suggestion or null, [1] name being checked, [2] name currently
		// used, [3] suggested name.
		String[] rebackName = detector.detect();
		String suggestion = rebackName[0];
		if (suggestion != null) {
			ResultModel result = genResult(node, suggestion);
			result.type = ResultModel.RESULT_TYPE_METHOD;
			result.leftName = rebackName[1];
			result.rightName = rebackName[2];
			result.suggestionName = rebackName[3];
			// delta is how much closer the checked name is to the suggestion than to the current
			// name, e.g. similarities 0.8 and 0.3 give 0.5; a larger value marks a stronger case.
			result.delta = SimilarityUtilNew.calculate(rebackName[1],
					rebackName[3])
					- SimilarityUtilNew.calculate(rebackName[1], rebackName[2]);
			results.add(result);
			context.addCount(projectName, PluginResult.COUNT_TYPE_ARGUMENT_SUGGESTION, 1);
		}
		// Returning true also visits nested expressions, so in new A(new B()) both creations are
		// checked.
		return true;
	}

	/**
	 * 检测方法调用语句中的第一个变量的合法性。
	 *
	 * @see MethodDetector
	 */
	@Override
	public boolean visit(MethodInvocation node) {
		Context context = Context.sharedContext();
		context.addCount(projectName, PluginResult.COUNT_TYPE_ARGUMENT_DETECTION, 1);
		if(node.toString().equals("sendFreeBusy(paths[2])")){
			System.out.println("dd");
		}
		MethodDetector detector = new MethodDetector(node, members);
		String[] rebackName = detector.detect();
		String suggestion = rebackName[0];
		if (suggestion != null) {
			ResultModel result = genResult(node, suggestion);
			// Argument findings are stored with the method type, the same as class instance
			// creations.
			result.type = ResultModel.RESULT_TYPE_METHOD;
			result.leftName = rebackName[1];
			result.rightName = rebackName[2];
			result.suggestionName = rebackName[3];
			result.delta = SimilarityUtilNew.calculate(rebackName[1],
					rebackName[3])
					- SimilarityUtilNew.calculate(rebackName[1], rebackName[2]);
			results.add(result);
			context.addCount(projectName, PluginResult.COUNT_TYPE_ARGUMENT_SUGGESTION, 1);
		}
		return true;
	}

	/**
	 * 检测赋值语句右端表达式的合法性。
	 *
	 * @see AssignmentDetector
	 */
	@Override
	public boolean visit(Assignment node) {
		Context context = Context.sharedContext();
		context.addCount(projectName, PluginResult.COUNT_TYPE_ASSIGNMENT_DETECTION, 1);
		AssignmentDetector detector = new AssignmentDetector(node, members);
		// [0] is the suggestion, [1] the suggested name.
		String[] rebackName = detector.detect();
		String suggestion = rebackName[0];
		if (suggestion != null) {
			ResultModel result = genResult(node, suggestion);
			result.type = ResultModel.RESULT_TYPE_ASSIGNMENT;
			// Unlike the other two checks, the compared names are taken from the assignment's two
			// sides rather than from the detector's array.
			result.leftName = new VariableModel(node.getLeftHandSide()).name;
			result.rightName = new VariableModel(node.getRightHandSide()).name;
			result.suggestionName = rebackName[1];
			result.delta = SimilarityUtilNew.calculate(result.leftName,
					result.suggestionName)
					- SimilarityUtilNew.calculate(result.leftName, result.rightName);
			results.add(result);
			context.addCount(projectName, PluginResult.COUNT_TYPE_ASSIGNMENT_SUGGESTION, 1);
		}
		// Returning true means a chained a = b = c also checks the inner assignment b = c.
		return true;
	}

	/**
	 * 静态方法不做处理
	 */
	@Override
	public boolean visit(MethodDeclaration node) {
		int modifiers = node.getModifiers();
		// Returning false for static methods skips their bodies, so no calls or assignments inside
		// them are checked.
		return !Modifier.isStatic(modifiers);
	}

	/**
	 * 生成一个误命名结果信息条目。
	 *
	 * @param node
	 *            可疑的表达式节点。
	 * @param suggestion
	 *            命名建议。
	 * @return 误命名的结果信息条目。
	 * @see ResultModel
	 */
	private ResultModel genResult(ASTNode node, String suggestion) {
		ResultModel result = new ResultModel();
		// The start offset is a character index into the source; DetectionParser later converts it
		// to a line number.
		result.position = node.getStartPosition();
		result.length = node.getLength();
		result.expression = node.toString();
		result.suggestion = suggestion;
		return result;
	}
}
