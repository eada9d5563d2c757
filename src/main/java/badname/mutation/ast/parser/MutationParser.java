/*
 * Injects misnamings into a project's source and writes them back to disk, recording each change
 * as a result. parse sends every unit to mutate, which parses it, records modifications, lets
 * MutationVisitor swap at most one name per call, creation or assignment, and then rewrites and
 * saves the file. Results are kept only for files that were saved, and each result gets the file's
 * path after saving. The visitor's fields and visitingType are state shared across one unit's
 * walk.
 */
package badname.mutation.ast.parser;

import badname.common.ast.model.VariableModel;
import badname.common.ast.parser.CommonParser;
import badname.common.ast.util.LocalUtil;
import badname.common.ast.util.MethodUtil;
import badname.common.ast.util.TypeUtil;
import badname.common.global.Config;
import badname.mutation.ast.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;

/**
 * 向项目的源代码中注入误命名（突变）并写回源文件的解析器类。
 *
 * @see CommonParser
 */
public class MutationParser extends CommonParser {

	/**
	 * Results from all mutated units, each one with its file path set.
	 */
	public List<ResultModel> results = null;

	public MutationParser(IProject project) {
		super(project);
		results = new ArrayList<ResultModel>();
	}

	/**
	 * 对项目中的所有源文件进行突变。
	 */
	public void parse() {
		for (ICompilationUnit cu : getAllCompilationUnits()) {
			mutate(cu);
		}
	}

	/**
	 * Mutates the unit's AST and writes the changed source back to its file.
	 */
	private void mutate(ICompilationUnit cu) {
		CompilationUnit unit = createCompilationUnit(cu);
		if (unit == null) {
			return;
		}
		// Edits are tracked only from this call onward, so it must come before the visitor changes
		// the tree, or rewrite has nothing to turn into text.
		unit.recordModifications();
		MutationVisitor visitor = new MutationVisitor();
		unit.accept(visitor);
		if (visitor.results.isEmpty()) {
			// A unit without changes is neither rewritten nor saved.
			return;
		}
		try {
			Document document = new Document(cu.getSource());
			// Turns the recorded changes into text edits, formatted with the project's options,
			// and applies them to a copy of the source.
			unit.rewrite(document, cu.getJavaProject().getOptions(true)).apply(document);
			cu.getBuffer().setContents(document.get());
			// The file is saved with force set to true, so it is written even when out of sync
			// with the workspace.
			cu.save(null, true);
		} catch (JavaModelException | BadLocationException e) {
			e.printStackTrace();
			// When the write fails, this unit's results are dropped so that no result points at
			// text that was not saved.
			return;
		}
		for (ResultModel result : visitor.results) {
			// The path is stamped only after saving, when every result is sure to refer to the
			// written file.
			result.path = cu.getPath();
		}
		results.addAll(visitor.results);
	}

	/**
	 * Visits the places the detector examines and mutates at most one argument, or the right-hand
	 * side, of each call, creation or assignment. Nothing inside a mutated node is mutated again, so
	 * mutations do not overlap.
	 */
	private static class MutationVisitor extends ASTVisitor {
		/**
		 * The mutations of the unit being visited; mutate reads them when the walk ends.
		 */
		private List<ResultModel> results = new ArrayList<ResultModel>();
		/**
		 * The fields of the outer type being visited, offered as candidates after the locals.
		 */
		private List<VariableModel> fields = new ArrayList<VariableModel>();
		/**
		 * The outermost type being walked; while it is set, nested types are skipped.
		 */
		private TypeDeclaration visitingType = null;

		@Override
		public boolean visit(AnonymousClassDeclaration node) {
			return false;
		}

		@Override
		public boolean visit(TypeDeclaration node) {
			// Nested and static types, and types whose binding does not resolve, are not entered
			// at all.
			if (visitingType != null || Modifier.isStatic(node.getModifiers()) || node.resolveBinding() == null) {
				return false;
			}
			visitingType = node;
			fields = TypeUtil.getFields(node.resolveBinding());
			return true;
		}

		@Override
		public void endVisit(TypeDeclaration node) {
			// endVisit also runs for nested types that were rejected, so only the type that set
			// the marker may clear it; a second top-level type in the same file is then visited
			// normally.
			if (visitingType == node) {
				visitingType = null;
			}
		}

		@Override
		public boolean visit(MethodDeclaration node) {
			// The bodies of static methods are never descended into.
			return !Modifier.isStatic(node.getModifiers());
		}

		@Override
		public boolean visit(MethodInvocation node) {
			// A mutated call returns false, so its inner arguments are never mutated a second
			// time.
			return !mutateArgument(node, MethodUtil.getParameters(node), node.arguments());
		}

		@Override
		public boolean visit(ClassInstanceCreation node) {
			return !mutateArgument(node, MethodUtil.getParameters(node), node.arguments());
		}

		@Override
		public boolean visit(Assignment node) {
			VariableModel left = new VariableModel(node.getLeftHandSide());
			Expression right = node.getRightHandSide();
			VariableModel replacement = getReplacement(node, left, right);
			if (replacement == null) {
				return true;
			}
			// The text is captured before the replacement, so the result holds both forms.
			String expression = node.toString();
			node.setRightHandSide(replacement.genExpression(node.getAST()));
			// Type 0 marks an assignment and type 1 a call or creation.
			addResult(0, node, expression, left, right, replacement);
			return false;
		}

		private boolean mutateArgument(ASTNode node, List<VariableModel> parameters, List<Expression> arguments) {
			// A call whose argument count differs from its parameter count, such as a varargs
			// call, is skipped, and so is a call with no parameters.
			if (parameters.size() == 0 || parameters.size() != arguments.size()) {
				return false;
			}
			for (int i = 0; i < arguments.size(); i++) {
				VariableModel parameter = parameters.get(i);
				Expression argument = arguments.get(i);
				// A parameter named like arg0 has no meaning to compare, so its argument is left
				// as it is.
				VariableModel replacement = Config.contains(parameter.name) ? null
						: getReplacement(node, parameter, argument);
				if (replacement != null) {
					String expression = node.toString();
					arguments.set(i, replacement.genExpression(node.getAST()));
					addResult(1, node, expression, parameter, argument, replacement);
					// Only the first argument that can be replaced is mutated.
					return true;
				}
			}
			return false;
		}

		/**
		 * For a variable name, the first local variable or field in scope whose type fits the left
		 * side and whose name is neither the left nor the right name.
		 */
		private VariableModel getReplacement(ASTNode node, VariableModel left, Expression right) {
			// Only a plain name that resolves to a variable can be replaced: "width" qualifies,
			// while "this.width", "getWidth()" or a literal do not.
			if (left.name == null || left.typeBinding == null || !(right instanceof SimpleName)
					|| !(((SimpleName) right).resolveBinding() instanceof IVariableBinding)) {
				return null;
			}
			List<VariableModel> candidates = LocalUtil.getVariables(node);
			// The list from LocalUtil is new on each call, so adding to it leaves fields
			// unchanged; locals come first and win over fields.
			candidates.addAll(fields);
			for (VariableModel candidate : candidates) {
				// For a parameter width whose argument is width, a field height of type int is
				// taken, which gives resize(height, ...).
				if (!candidate.name.equals(left.name) && !candidate.name.equals(right.toString())
						&& candidate.typeBinding.isAssignmentCompatible(left.typeBinding)) {
					return candidate;
				}
			}
			return null;
		}

		private void addResult(int type, ASTNode node, String expression, VariableModel left, Expression right,
				VariableModel replacement) {
			ResultModel result = new ResultModel();
			result.type = type;
			result.leftName = left.name;
			result.rightName = right.toString();
			result.mutationName = replacement.name;
			result.expression = expression;
			// Printing the node after the change gives the mutated text.
			result.mutation = node.toString();
			results.add(result);
		}
	}
}
