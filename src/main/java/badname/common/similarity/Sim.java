/*
 * Declares an empty class with no fields, constructors or methods.
 */
package badname.common.similarity;

public class Sim {
}
