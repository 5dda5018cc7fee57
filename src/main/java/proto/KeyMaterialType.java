/*
 * A plain two-value enum carrying no data or methods.
 */
package proto;

public enum KeyMaterialType {
    SYMMETRIC, REMOTE
}
