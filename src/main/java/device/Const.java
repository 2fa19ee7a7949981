/*
 * Two integer result codes: SUCCESS is 0, FAILED is 1.
 */
package device;

public interface Const {
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
}
