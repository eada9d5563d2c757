/*
 * Checks the detection rules one by one: each case parses a small source with CommonParser, runs
 * DetectorVisitor on it directly and lists each result as "expression -> suggestion". The word
 * similarity scores and the threshold in Config are checked here too, and the threshold is reset
 * after every test.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import badname.common.ast.parser.CommonParser;
import badname.common.global.Config;
import badname.common.similarity.SimilarityUtilNew;
import badname.detector.ast.model.ResultModel;
import badname.detector.ast.visitor.DetectorVisitor;

public class DetectionRulesTest {

	/**
	 * One project serves all tests; each case adds its own source file to it.
	 */
	private static IJavaProject project;

	@BeforeAll
	public static void createProject() throws Exception {
		project = JavaProjects.create("rulesDemo");
	}

	@AfterEach
	public void restoreThreshold() {
		// The threshold is shared static state, so a changed value would leak into later tests.
		Config.INCREMENT_SIMILARITY = 0.5;
	}

	@Test
	public void similarityCountsSharedWords() {
		assertEquals(1.0, SimilarityUtilNew.calculate("width", "width"));
		assertEquals(0.0, SimilarityUtilNew.calculate("width", "height"));
		// [width] against [get, width] shares one word: 2 * 1 / 3.
		assertEquals(2.0 / 3, SimilarityUtilNew.calculate("width", "getWidth"), 1e-9);
		// Both names split into max and width once case and the underscore are ignored.
		assertEquals(1.0, SimilarityUtilNew.calculate("maxWidth", "MAX_WIDTH"));
		// The digit only separates words, so both names become [arg].
		assertEquals(1.0, SimilarityUtilNew.calculate("arg0", "arg"));
	}

	@Test
	public void suggestsOnlyWhenTheGainReachesTheThreshold() throws Exception {
		String source = "package demo; public class Threshold { int maxWidthValue; int h;"
				+ " void resize(int width, int height) {} void use() { resize(h, h); } }";
		// maxWidthValue is 0.5 like width, h is 0
		assertEquals(List.of("resize(h,h) -> resize(maxWidthValue,h)"), detect("Threshold", source));
		// The gain of 0.5 now falls short of 0.66, so nothing is suggested.
		Config.INCREMENT_SIMILARITY = 0.66;
		assertEquals(List.of(), detect("Threshold", source));
	}

	@Test
	public void skipsStaticMembersOfOtherClassesAndMeaninglessParameterNames() throws Exception {
		// Consts.height is a static member of another class, so it is not a candidate; the second
		// case has parameters named arg0 and arg1, whose names carry no meaning.
		assertEquals(List.of(), detect("StaticArg", "package demo; class Consts { static int height; int width; }"
				+ " public class StaticArg { void resize(int width, int height) {} void use() { resize(Consts.height, 0); } }"));
		assertEquals(List.of(), detect("Unnamed", "package demo; public class Unnamed { int width; int height;"
				+ " void set(int arg0, int arg1) {} void use() { int arg = 0; set(height, width); } }"));
	}

	@Test
	public void takesThisAsItsClassNameAndLeavesToStringAlone() throws Exception {
		// Neither register(this) nor show(toString()) may be reported, although parentSelf and
		// title share words with the parameters.
		assertEquals(List.of(), detect("Self", "package demo; public class Self { Self parentSelf; String title;"
				+ " void register(Self self) {} void show(String title) {}"
				+ " void use() { register(this); show(toString()); } }"));
	}

	@Test
	public void suggestsFromOutsideOnlyAccessibleMembers() throws Exception {
		// Seen from Frame, the private width is not offered, while the public panelWidth is.
		assertEquals(List.of("panel.resize(panel.depth,panel.height) -> panel.resize(panel.panelWidth,panel.height)"),
				detect("Panel", "package demo; public class Panel { private int width; public int height;"
						+ " public int depth; public int panelWidth; public void resize(int width, int height) {} }"
						+ " class Frame { void fit(Panel panel) { panel.resize(panel.depth, panel.height); } }"));
	}

	@Test
	public void comparesOnlyWithLocalsInScope() throws Exception {
		// The width inside the if block is out of scope at the call, and the later width is
		// declared after the call, so no candidate beats w.
		assertEquals(List.of(), detect("Scope", "package demo; public class Scope { int height;"
				+ " void resize(int width, int height) {}"
				+ " void use(int w) { if (w > 0) { int width = w; } resize(w, height); int width = 1; } }"));
	}

	private static List<String> detect(String name, String source) throws Exception {
		ICompilationUnit cu = JavaProjects.addSource(project, name + ".java", source);
		// The AST is built with resolved bindings, which the visitor needs for its type checks.
		CompilationUnit unit = new CommonParser(project.getProject()).createCompilationUnit(cu);
		DetectorVisitor visitor = new DetectorVisitor();
		// The visitor is given a project name as a command run would give it one.
		visitor.projectName = "rulesDemo";
		unit.accept(visitor);
		List<String> results = new ArrayList<String>();
		for (ResultModel result : visitor.results) {
			results.add(result.expression + " -> " + result.suggestion);
		}
		return results;
	}
}
