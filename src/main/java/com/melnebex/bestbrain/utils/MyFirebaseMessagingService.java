/*
 * Firebase messaging service that overrides nothing from its base class.
 */
package com.melnebex.bestbrain.utils;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
