/*
 * Builds a variable-like model of a name, field, array, `this` or argument-free call, either from
 * a variable binding or from an AST expression. The expression constructor picks a private builder
 * by node type, and each builder fills the name and type binding. Where the source text has a dot,
 * the builder also fills a qualifier string and its type binding. Expressions of other kinds leave
 * these fields unset.
 */
package badname.common.ast.model;

import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.ThisExpression;

public class VariableModel extends CandidateModel {

	public VariableModel() {

	}

	/**
	 * Declared variables are externally accessible only when public; package, protected and
	 * private modifiers all give false.
	 */
	public VariableModel(IVariableBinding vb) {
		name = vb.getName();
		typeBinding = vb.getType();
		int modifier = vb.getModifiers();
		externalAccessible = Modifier.isPublic(modifier);
	}
	
	public VariableModel(Expression expression) {
		if (expression instanceof SimpleName) {
			genVariableModel((SimpleName) expression);
		} else if (expression instanceof QualifiedName) {
			genVariableModel((QualifiedName) expression);
		} else if (expression instanceof ThisExpression) {
			genVariableModel((ThisExpression) expression);
		} else if (expression instanceof FieldAccess) {
			genVariableModel((FieldAccess) expression);
		} else if (expression instanceof MethodInvocation) {
			genVariableModel((MethodInvocation) expression);
		} else if (expression instanceof ArrayAccess) {
			// For `arr[i]` the name is the array text "arr", while the type is that of the element
			// access.
			name = ((ArrayAccess) expression).getArray().toString();
			typeBinding = expression.resolveTypeBinding();
		}
	}

	private void genVariableModel(ArrayAccess arrayAccess) {
		name = arrayAccess.getArray().toString();
		typeBinding = arrayAccess.resolveTypeBinding();
	}

	private void genVariableModel(MethodInvocation mi) {
		// only invocations without arguments are treated as variables
		if (mi.arguments() == null || mi.arguments().size() > 0) {
			return;
		}
		// The name is set before the binding check, so an unresolved call keeps its name but gets
		// no type and is not marked as a method.
		name = mi.getName().toString(); 
		if (mi.resolveMethodBinding() == null) {
			return;
		}
		typeBinding = mi.resolveMethodBinding().getReturnType();
		isMethod = true;
		if (mi.toString().contains(".")) {
			// For `a.b.getX()` the text before the last dot gives qualifier "a.b"; its type
			// binding is the method's declaring class, not the receiver's static type.
			qualifier = mi.toString().substring(0, mi.toString().lastIndexOf("."));
			qualifierTypeBinding = mi.resolveMethodBinding().getDeclaringClass();
		}
	}

	private void genVariableModel(SimpleName simpleName) {
		name = simpleName.toString();
		typeBinding = simpleName.resolveTypeBinding();
	}

	private void genVariableModel(QualifiedName qualifiedName) {
		Name qualifier = qualifiedName.getQualifier();
		SimpleName simpleName = qualifiedName.getName();
		if (qualifier == null || simpleName == null) {
			return;
		}
		genVariableModel(simpleName);
		this.qualifier = qualifier.toString();
		qualifierTypeBinding = qualifier.resolveTypeBinding();
	}

	private void genVariableModel(ThisExpression expression) {
		name = "this";
		typeBinding = expression.resolveTypeBinding();
	}

	private void genVariableModel(FieldAccess expression) {
		if (expression.toString().contains(".")) {
			qualifier = expression.toString().substring(0, expression.toString().lastIndexOf("."));
			qualifierTypeBinding = expression.getExpression().resolveTypeBinding();
		}
		SimpleName simpleName = expression.getName();
		genVariableModel(simpleName);
	}

}
