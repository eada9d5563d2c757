/*
 * Collects the parameters and local variables that are visible at a node. It first climbs to the
 * enclosing body declaration and then walks that body once, keeping each declaration that starts
 * before the node and whose scope holds the node.
 */
package badname.common.ast.util;

import badname.common.ast.model.VariableModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class LocalUtil {

	/**
	 * Returns the parameters and local variables of the enclosing method, constructor or initializer
	 * that are declared before the node and whose scope holds it. A node outside a body gets an
	 * empty list.
	 */
	public static List<VariableModel> getVariables(final ASTNode node) {
		final List<VariableModel> variables = new ArrayList<VariableModel>();
		ASTNode body = node;
		// Climbs until a method, initializer, field or type declaration is reached; a node outside
		// any declaration ends with null.
		while (body != null && !(body instanceof BodyDeclaration)) {
			body = body.getParent();
		}
		// A field's initializer has no parameters or locals of its own to offer.
		if (body == null || body instanceof FieldDeclaration) {
			return variables;
		}
		body.accept(new ASTVisitor() {
			@Override
			public boolean visit(SingleVariableDeclaration declaration) {
				// a parameter, or the variable of a catch clause, an enhanced for or a lambda
				add(declaration, declaration.getParent());
				return true;
			}

			@Override
			public boolean visit(VariableDeclarationFragment declaration) {
				// its statement or expression sits in the block, or the for statement, it is visible in
				add(declaration, declaration.getParent().getParent());
				return true;
			}

			@Override
			public boolean visit(AnonymousClassDeclaration declaration) {
				// Variables inside an anonymous class belong to its own methods and are never
				// visible outside them.
				return false;
			}

			private void add(VariableDeclaration declaration, ASTNode scope) {
				IVariableBinding binding = declaration.resolveBinding();
				// In "if (w > 0) { int width = w; } resize(w, height); int width = 1;", the first
				// width fails the scope test and the second one starts after the call, so neither
				// is kept.
				if (binding != null && declaration.getStartPosition() <= node.getStartPosition()
						&& isAncestor(scope, node)) {
					variables.add(new VariableModel(binding));
				}
			}
		});
		return variables;
	}

	private static boolean isAncestor(ASTNode ancestor, ASTNode node) {
		// The node itself counts as its own ancestor, so a scope that is the node qualifies.
		for (ASTNode parent = node; parent != null; parent = parent.getParent()) {
			if (parent == ancestor) {
				return true;
			}
		}
		return false;
	}
}
