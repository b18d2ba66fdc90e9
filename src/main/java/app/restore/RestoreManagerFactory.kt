/*
 * Supplies a new RestoreManager each time the lambda is invoked.
 */
package app.restore

val RestoreManagerFactory: () -> RestoreManager = { RestoreManager() }
