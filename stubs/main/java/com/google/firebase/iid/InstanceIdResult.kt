// Stand-in for Firebase Instance ID's result (see FirebaseInstanceId).
package com.google.firebase.iid

interface InstanceIdResult {
    val id: String
    val token: String
}
