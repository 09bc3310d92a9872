/*
 * A Notification subclass that adds no fields or behaviour of its own.
 */
package com.bradero.dsd.notification;

import android.app.Notification;

public class MessageNotification extends Notification {
}
