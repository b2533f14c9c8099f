/*
 * An empty interface: it declares no constants, fields or methods.
 */
package kernel;

public interface Constant {
}
