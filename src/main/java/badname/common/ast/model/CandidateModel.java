/*
 * Describes one name that could replace an argument or an assignment's right side, compares it
 * with another by type and words, and turns it back into an expression in a target AST. Subclasses
 * fill the public fields; calculateSimilarity calls SimilarityUtilNew, and genExpression builds
 * the node that a rewrite puts in place.
 */
package badname.common.ast.model;

import badname.common.similarity.SimilarityUtilNew;

import java.util.Objects;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.SimpleName;

/**
 * A name that can stand in an argument or on the right of an assignment: a variable, a field or a
 * value-returning method, with the type it gives and the qualifier it is reached through.
 */
public class CandidateModel {
	public String name = null;
	public ITypeBinding typeBinding = null;
	/** The source text before the name, e.g. "this" or "box"; null for a plain name. */
	public String qualifier = null;
	/**
	 * The type of the qualifier expression, kept next to the qualifier text.
	 */
	public ITypeBinding qualifierTypeBinding = null;
	public boolean externalAccessible = false;
	public boolean isMethod = false;
	/** True when a "this" argument was renamed to its class name. */
	public boolean isClassName = false;

	/**
	 * A candidate needs a name and a type that is not void.
	 */
	public boolean isLegal() {
		return name != null && typeBinding != null && !"void".equals(typeBinding.getName());
	}

	/**
	 * Name similarity; 0 when the other candidate's type cannot be assigned to this type.
	 */
	public double calculateSimilarity(CandidateModel other) {
		// When either type is unknown, the assignability check is skipped and only the words of
		// the names count.
		if (typeBinding != null && other.typeBinding != null
				&& !other.typeBinding.isAssignmentCompatible(typeBinding)) {
			// The other candidate cannot be assigned to this type, so no word overlap can make it
			// a match.
			return 0;
		}
		return SimilarityUtilNew.calculate(name, other.name);
	}

	/**
	 * The expression naming this candidate in the given AST: a name, a qualified name, this.field,
	 * or a call for a method; null where the qualifier is no name.
	 */
	public Expression genExpression(AST ast) {
		Expression target = null;
		// A "this" qualifier becomes a ThisExpression, so a field further down comes out as the
		// FieldAccess this.name, not as a qualified name.
		if ("this".equals(qualifier)) {
			target = ast.newThisExpression();
		} else if (qualifier != null) {
			try {
				// newName rejects text that is no valid name, such as a call like "getBox()", and
				// then no expression is built.
				target = ast.newName(qualifier);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		SimpleName simpleName = ast.newSimpleName(name);
		if (isMethod) {
			// The call is built without arguments, so only methods taking no parameters fit here.
			MethodInvocation invocation = ast.newMethodInvocation();
			invocation.setExpression(target);
			invocation.setName(simpleName);
			return invocation;
		}
		if (target == null) {
			return simpleName;
		}
		// A qualifier "box" with the name "width" gives the QualifiedName box.width.
		if (target instanceof Name) {
			return ast.newQualifiedName((Name) target, simpleName);
		}
		FieldAccess access = ast.newFieldAccess();
		access.setExpression(target);
		access.setName(simpleName);
		return access;
	}

	/**
	 * Equal by name and qualifier.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof CandidateModel)) {
			return false;
		}
		CandidateModel other = (CandidateModel) object;
		// Types are ignored, so two candidates with the same name and qualifier are equal even
		// when their types differ.
		return Objects.equals(name, other.name) && Objects.equals(qualifier, other.qualifier);
	}
}
