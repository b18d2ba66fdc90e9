// Part of the backend stand-in (see StandInServer).
package stubs.server

fun StandInServer.partnerRoutes() {
}
