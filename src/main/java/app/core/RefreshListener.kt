/*
 * Callback contract with a single onRefresh method for implementers to react to.
 */
package app.core

public interface RefreshListener {
    public fun onRefresh()
}
