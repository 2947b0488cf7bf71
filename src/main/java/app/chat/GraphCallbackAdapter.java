/*
 * Adapts a Graph request callback to one of two handlers, chosen by the kind fixed at
 * construction, passing along the stored target.
 */
package app.chat;

import app.util.ResponseUtil;

import com.facebook.GraphRequest;
import com.facebook.login.DeviceAuthDialog;

public final class GraphCallbackAdapter implements GraphRequest.b_2 {


   public final int kind;
   public final Object target;

   public GraphCallbackAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void a(final RequestResult result)
   {
      // Kind 0 ignores the result and only notifies the target; any other kind casts target to
      // DeviceAuthDialog, so it must be one.
      switch (kind)
      {
         default:
                  DeviceAuthDialog.g0((DeviceAuthDialog)target, result);
                  return;

         case 0:
                  ResponseUtil.notifyDone(target);
                  return;
      }
   }
}
