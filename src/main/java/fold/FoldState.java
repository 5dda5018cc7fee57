/*
 * An empty class; its instances carry no state beyond their type.
 */
package fold;

public class FoldState {
}
