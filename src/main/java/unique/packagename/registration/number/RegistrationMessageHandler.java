/*
 * Acts on message 1 from RegistrationHandler.scheduleRetry by running a DeviceStatusRequest on a
 * new thread, with the message's listener wrapped in a ResultCallbackHolder; messages with any
 * other what value are ignored.
 */
package unique.packagename.registration.number;

import android.os.Handler;
import android.os.Message;

final class RegistrationMessageHandler extends Handler {
   final RegistrationHandler registration;

   RegistrationMessageHandler(RegistrationHandler registration2) {
      this.registration = registration2;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         // obj must be a RegistrationResultListener, otherwise the cast throws on the handler's
         // thread.
         new Thread(new DeviceStatusRequest(this, new ResultCallbackHolder((RegistrationResultListener)msg.obj))).start();
      default:
      }
   }
}
