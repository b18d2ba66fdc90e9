/*
 * Declares no members and serves only as a type.
 */
package app.data.contract

interface PartnerInfoContract
