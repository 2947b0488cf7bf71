/*
 * Implements several unrelated callback interfaces in one class, and the constant value given to
 * the constructor picks the branch that apply, e, setEnabled and invoke take. apply turns cursors
 * or timeout errors into results or SyncExceptions. e rebuilds objects from Bundles key by key,
 * leaving builder defaults for absent keys. setEnabled switches controllers on or off behind
 * ErrorReporter guards. invoke forwards to listener methods. collectComponents, accept,
 * getTargetSdkVersion and g ignore value, and the instance keeps no state besides value, though
 * setEnabled writes static fields of other classes.
 */
package app.chat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;

import app.errors.ErrorReporter;

import app.source.Group;
import app.source.GroupArray;

import com.google.android.exoplayer2.d1_2;
import com.google.android.exoplayer2.e1_2;
import com.google.android.exoplayer2.h1_2;
import com.google.android.exoplayer2.k1_2;
import com.google.android.exoplayer2.q0_2;
import com.google.android.exoplayer2.r0_2;
import com.google.android.exoplayer2.r1_2;
import com.google.android.exoplayer2.t1_2;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchDispatcher implements app.handlers.ComponentLoader.RegistrarProcessor, app.callback.EventStore.StoreFunction, com.google.android.exoplayer2.g_2.a_2,
   app.media.ListenerGroup.Event, app.media.ItemConsumer, app.events.EventCallback, com.google.android.material.internal.h_2.a_2, db.ComponentInfo.Provider, app.common.ResultHandler
{
   // selects which of the callback behaviours below this instance performs
   public final int value;
   public SwitchDispatcher(int i) { this.value = i; }

   /**
    * Returns the registrar's own component list unchanged.
    */
   @Override public final List collectComponents(ComponentRegistrar cr) { return cr.getComponents(); }

   /**
    * obj must be an e_2.a_2, or the cast throws ClassCastException.
    */
   @Override public final void accept(Object obj) { ((com.google.android.exoplayer2.drm.e_2.a_2)obj).a(); }

   /**
    * Cases 6 and 7 always throw, wrapping the incoming Throwable as the cause; cases 8 and default
    * read a Cursor and return a boxed value.
    */
   @Override public final Object apply(Object obj) {
      boolean flag = false;

      switch (value)
      {
         case 6:
                  final Throwable th = (Throwable)obj;
                  app.format.StoreFormat format = app.callback.EventStore.DEFAULT_FORMAT;

                  throw new app.sync.SyncException("Timed out while trying to open db.", th);

         case 7:
                  final Throwable th2 = (Throwable)obj;
                  app.format.StoreFormat format2 = app.callback.EventStore.DEFAULT_FORMAT;

                  throw new app.sync.SyncException("Timed out while trying to acquire the lock.", th2);

         // Returns Boolean true when the cursor has at least one row, false for an empty cursor.
         case 8:
                  final Cursor cursor = (Cursor)obj;
                  app.format.StoreFormat format3 = app.callback.EventStore.DEFAULT_FORMAT;

                  return cursor.getCount() > 0 ? true : flag;

         // Moves to the next row and returns its first column as a Long, or null when no row is
         // left, for example on an empty cursor.
         default:
                  final Cursor cursor2 = (Cursor)obj;
                  app.format.StoreFormat format4 = app.callback.EventStore.DEFAULT_FORMAT;

                  return !cursor2.moveToNext() ? null : Long.valueOf(cursor2.getLong(0));
      }
   }

   /**
    * Returns the target SDK level as decimal text, or an empty string when the context has no
    * ApplicationInfo.
    */
   @Override public final String getTargetSdkVersion(Context ctx)
   {
      ApplicationInfo applicationInfo = ctx.getApplicationInfo();

      return (applicationInfo != null) ? String.valueOf(applicationInfo.targetSdkVersion) : "";
   }

   @Override public final com.google.android.exoplayer2.g_2 e(Bundle bundle)
   {
      switch (value)
      {
         // Copies each field from its bundle key into an r0_2.a_2 builder, then builds r0_2 from
         // it.
         case 15:
               final r0_2.a_2 builder = new r0_2.a_2();

               // getCharSequence yields null for absent keys, so these text fields are simply null
               // when missing.
               builder.a = bundle.getCharSequence(r0_2.J);
               builder.b = bundle.getCharSequence(r0_2.K);
               builder.c = bundle.getCharSequence(r0_2.L);
               builder.d = bundle.getCharSequence(r0_2.M);
               builder.e = bundle.getCharSequence(r0_2.N);
               builder.f = bundle.getCharSequence(r0_2.O);
               builder.g = bundle.getCharSequence(r0_2.P);

               final byte[] byteArray = bundle.getByteArray(r0_2.S);
               final String str = r0_2.z0;
               // The Integer stays null when the key is absent, keeping "not set" distinct from 0.
               final Integer intValue = bundle.containsKey(str) ? Integer.valueOf(bundle.getInt(str)) : null;
               // The byte array is cloned, so later writes to the bundle's array do not reach the
               // builder.
               final byte[] array = (byteArray != null) ? ((byte[])byteArray.clone()) : null;

               builder.j = array;
               builder.k = intValue;
               builder.l = (Uri)bundle.getParcelable(r0_2.T);
               builder.x = bundle.getCharSequence(r0_2.s0);
               builder.y = bundle.getCharSequence(r0_2.t0);
               builder.z = bundle.getCharSequence(r0_2.u0);
               builder.C = bundle.getCharSequence(r0_2.x0);
               builder.D = bundle.getCharSequence(r0_2.y0);
               builder.E = bundle.getCharSequence(r0_2.A0);
               builder.G = bundle.getBundle(r0_2.D0);

               // Each nested rating bundle is decoded through k1_2.b.e only when its key exists
               // and maps to a non-null bundle; otherwise the builder field is left as it was.
               String str2 = r0_2.Q;

               if (bundle.containsKey(str2))
               {
                     Bundle ratingBundle = bundle.getBundle(str2);

                     if (ratingBundle != null)
                        builder.h = (k1_2)k1_2.b.e(ratingBundle);
               }

               String str4 = r0_2.R;

               if (bundle.containsKey(str4))
               {
                     Bundle ratingBundle = bundle.getBundle(str4);

                     if (ratingBundle != null)
                        builder.i = (k1_2)k1_2.b.e(ratingBundle);
               }

               // The int and boolean fields below are assigned only when their key is present,
               // because getInt or getBoolean would otherwise return 0 or false and overwrite the
               // builder's default.
               String str6 = r0_2.U;

               if (bundle.containsKey(str6)) {
                     builder.m = bundle.getInt(str6);
               }

               String str7 = r0_2.V;

               if (bundle.containsKey(str7)) {
                     builder.n = bundle.getInt(str7);
               }

               String str8 = r0_2.W;

               if (bundle.containsKey(str8)) {
                     builder.o = bundle.getInt(str8);
               }

               String str9 = r0_2.C0;

               if (bundle.containsKey(str9)) {
                     builder.p = bundle.getBoolean(str9);
               }

               String str10 = r0_2.X;

               if (bundle.containsKey(str10)) {
                     builder.q = bundle.getBoolean(str10);
               }

               String str11 = r0_2.Y;

               if (bundle.containsKey(str11)) {
                     builder.r = bundle.getInt(str11);
               }

               String str12 = r0_2.Z;

               if (bundle.containsKey(str12)) {
                     builder.s = bundle.getInt(str12);
               }

               String str13 = r0_2.o0;

               if (bundle.containsKey(str13)) {
                     builder.t = bundle.getInt(str13);
               }

               String str14 = r0_2.p0;

               if (bundle.containsKey(str14)) {
                     builder.u = bundle.getInt(str14);
               }

               String str15 = r0_2.q0;

               if (bundle.containsKey(str15)) {
                     builder.v = bundle.getInt(str15);
               }

               String str16 = r0_2.r0;

               if (bundle.containsKey(str16)) {
                     builder.w = bundle.getInt(str16);
               }

               String str17 = r0_2.v0;

               if (bundle.containsKey(str17)) {
                     builder.A = bundle.getInt(str17);
               }

               String str18 = r0_2.w0;

               if (bundle.containsKey(str18)) {
                     builder.B = bundle.getInt(str18);
               }

               String str19 = r0_2.B0;

               if (bundle.containsKey(str19)) {
                     builder.F = bundle.getInt(str19);
               }

             return new r0_2(builder);

         case 10:
               return new com.google.android.exoplayer2.n_2(bundle);

         case 16:
               return new e1_2(bundle);

         case 14:
               // getString's default "" covers a missing key. getClass dereferences s, so a key
               // explicitly mapped to null fails here with NullPointerException.
               final String s = bundle.getString(q0_2.h, "");
               s.getClass();

               final Bundle bundle2 = bundle.getBundle(q0_2.i);
               // Each missing sub-bundle falls back to a shared static default instead of being
               // decoded.
               final q0_2.e_2 fromBundle = (bundle2 == null) ? q0_2.e_2.f : (q0_2.e_2)q0_2.e_2.l.e(bundle2);

               final Bundle bundle3 = bundle.getBundle(q0_2.j);
               final r0_2 fromBundle2 = (bundle3 == null) ? r0_2.I : (r0_2)r0_2.E0.e(bundle3);

               final Bundle bundle4 = bundle.getBundle(q0_2.k);
               final q0_2.c_2 fromBundle3 = (bundle4 == null) ? q0_2.c_2.m : (q0_2.c_2)q0_2.b_2.l.e(bundle4);

               final Bundle bundle5 = bundle.getBundle(q0_2.l);
               final q0_2.h_2 fromBundle4 = (bundle5 == null) ? q0_2.h_2.c : (q0_2.h_2)q0_2.h_2.g.e(bundle5);

               // The third constructor argument is passed as null.
               return new q0_2(s, fromBundle3, null, fromBundle, fromBundle2, fromBundle4);

         case 17:
               // The type tag defaults to -1 when absent. Values 0 to 3 each pick a decoder, and
               // anything else throws. For example, a missing tag throws with "Unknown RatingType:
               // -1".
               final int ratingType = bundle.getInt(k1_2.a, -1);
               final k1_2 fromBundle5;

               switch (ratingType)
               {
                  case 0:
                        fromBundle5 = (k1_2)com.google.android.exoplayer2.m0_2.g.e(bundle);
                        return fromBundle5;

                  case 1:
                        fromBundle5 = (k1_2)d1_2.e.e(bundle);
                        return fromBundle5;

                  case 2:
                        fromBundle5 = (k1_2)r1_2.g.e(bundle);
                        return fromBundle5;

                  case 3:
                        fromBundle5 = (k1_2)t1_2.g.e(bundle);
                        return fromBundle5;
               }
                 throw new IllegalArgumentException(androidx.activity.h_2.e("Unknown RatingType: ", ratingType));

         case 18:
               final String s8 = t1_2.e;
               boolean valid;

               if (bundle.getInt(k1_2.a, -1) == 3)
                     valid = true;
               else
                     valid = false;

               // Requires the bundle's type tag to be 3, so a bundle of another rating type is
               // rejected before decoding.
               app.media.Checks.checkArgument(valid);

               // When the boolean at t1_2.e is false or absent, the no-argument constructor is
               // used and t1_2.f is not read.
               return bundle.getBoolean(t1_2.e, false) ? new t1_2(bundle.getBoolean(t1_2.f, false)) : new t1_2();

         case 21:
               final ArrayList parcelableArrayList = bundle.getParcelableArrayList(GroupArray.KEY_GROUPS);
               // A missing list gives an empty GroupArray. Otherwise each bundle is converted
               // through Group.CREATOR and the results are copied into an array.
               return (parcelableArrayList == null) ? new GroupArray() : new GroupArray((Group[])app.media.BundleLists.fromBundleList(Group.CREATOR, parcelableArrayList).toArray(new Group[0]));

         case 22:
               final app.text.Caption r = app.text.Caption.EMPTY;
               final app.text.Caption.Builder captionBuilder = new app.text.Caption.Builder();
               final CharSequence charSequence = bundle.getCharSequence(app.text.Caption.KEY_TEXT);

               // Text, alignments and bitmap are copied only when non-null, leaving the builder's
               // defaults otherwise.
               if (charSequence != null)
                     captionBuilder.text = (CharSequence)charSequence;

               final Layout.Alignment alignment = (Layout.Alignment)bundle.getSerializable(app.text.Caption.KEY_ALIGNMENT);

               if (alignment != null)
                     captionBuilder.alignment = (Layout.Alignment)alignment;

               final Layout.Alignment alignment2 = (Layout.Alignment)bundle.getSerializable(app.text.Caption.KEY_SECOND_ALIGNMENT);

               if (alignment2 != null)
                     captionBuilder.secondAlignment = (Layout.Alignment)alignment2;

               final Bitmap bitmap = (Bitmap)bundle.getParcelable(app.text.Caption.KEY_BITMAP);

               if (bitmap != null)
                     captionBuilder.bitmap = (Bitmap)bitmap;

               final String s23 = app.text.Caption.KEY_LINE;

               // line and lineType are set as a pair, only when both keys exist. A bundle with a
               // line but no line type leaves both at their defaults.
               if (bundle.containsKey(s23))
               {
                   final String s24= app.text.Caption.KEY_LINE_TYPE;

                   if (bundle.containsKey(s24))
                   {
                       final float lineValue = bundle.getFloat(s23);

                       final int lineTypeValue = bundle.getInt(s24);

                       captionBuilder.line = (float)lineValue;
                       captionBuilder.lineType = lineTypeValue;
                   }
               }

               final String s26 = app.text.Caption.KEY_LINE_ANCHOR;

               if (bundle.containsKey(s26))
                     captionBuilder.lineAnchor = bundle.getInt(s26);

               final String s27 = app.text.Caption.KEY_POSITION;

               if (bundle.containsKey(s27))
                     captionBuilder.position = bundle.getFloat(s27);

               final String s28 = app.text.Caption.KEY_POSITION_ANCHOR;

               if (bundle.containsKey(s28))
                     captionBuilder.positionAnchor = bundle.getInt(s28);

               final String s30 = app.text.Caption.KEY_TEXT_SIZE;

               // Text size and its type are likewise applied only together, when both keys are
               // present.
               if (bundle.containsKey(s30))
               {

                     final String s31 = app.text.Caption.KEY_SIZE_TYPE;

                     if (bundle.containsKey(s31))
                     {
                       final float sizeValue = bundle.getFloat(s30);
                       final int sizeTypeValue = bundle.getInt(s31);

                       captionBuilder.textSize = (float)sizeValue;
                       captionBuilder.textSizeType = sizeTypeValue;
                     }
               }

               final String s33 = app.text.Caption.KEY_SIZE;

               if (bundle.containsKey(s33))
                     captionBuilder.size = bundle.getFloat(s33);

               final String s34 = app.text.Caption.KEY_BITMAP_HEIGHT;

               if (bundle.containsKey(s34))
                     captionBuilder.bitmapHeight = bundle.getFloat(s34);

               final String s35 = app.text.Caption.KEY_COLOR;

               // A present color marks colorSet true, but the next check clears it unless
               // KEY_COLOR_SET is explicitly true. For example, a color with no KEY_COLOR_SET
               // entry stores the color with colorSet false.
               if (bundle.containsKey(s35))
               {
                     captionBuilder.color = bundle.getInt(s35);
                     captionBuilder.colorSet = true;
               }

               if (!bundle.getBoolean(app.text.Caption.KEY_COLOR_SET, false))
                     captionBuilder.colorSet = false;

               final String s36 = app.text.Caption.KEY_VERTICAL_TYPE;

               if (bundle.containsKey(s36))
                     captionBuilder.verticalType = bundle.getInt(s36);

               final String s37 = app.text.Caption.KEY_SHEAR;

               if (bundle.containsKey(s37))
                     captionBuilder.shear = bundle.getFloat(s37);

               return captionBuilder.build();

         default:
               final app.selection.Selector.Parameters defaults = app.selection.Selector.Parameters.DEFAULT;
               // Every other value decodes Selector.Parameters by handing the whole bundle to the
               // Builder constructor.
               final app.selection.Selector.Parameters.Builder selectionBuilder = new app.selection.Selector.Parameters.Builder(bundle);

               return new app.selection.Selector.Parameters(selectionBuilder);
      }
   }

   /**
    * Values 0 to 4 each return from inside the switch, so the monitor code after it runs only for
    * other values.
    */
   @Override public final void setEnabled(boolean flag)
   {
      switch (value)
      {
         // Only flag true has an effect; false leaves the controller enabled. When ErrorReporter
         // blocks the class nothing runs, and failures in refresh are reported, not thrown.
         case 2:
                  if (flag)
                  {
                     app.controller.EventController controller = app.controller.EventController.INSTANCE;

                     if (!ErrorReporter.isBlocked(app.controller.EventController.class)) try
                     {
                        app.controller.EventController.enabled = true;
                        app.controller.EventController.INSTANCE.refresh();
                     }
                     catch (Throwable th)
                     {
                        ErrorReporter.report(app.controller.EventController.class, th);
                     }
                  }
                  return;

         // Only ever sets the flag, never clears it.
         case 0:
                  if (flag)
                     SdkState.featureEnabled = true;

                  return;

         case 3:
                  if (flag)
                  {
                     app.controller.RestrictionController restrictions = app.controller.RestrictionController.INSTANCE;

                     if (!ErrorReporter.isBlocked(app.controller.RestrictionController.class)) try
                     {
                        boolean z;

                        // refresh runs first, so the checks below read names and rules as left
                        // after it.
                        app.controller.RestrictionController.INSTANCE.refresh();

                        HashSet hs = app.controller.RestrictionController.names;

                        // z is true when names is null or empty.
                        label65: {
                           if (hs != null)
                           {
                              boolean empty = hs.isEmpty();

                              if (!empty)
                              {
                                 z = false;
                                 break label65;
                              }
                           }

                           z = true;
                        }

                        // The controller is disabled only when names and rules are both null or
                        // empty. For example, empty names with one rule still leads to enabled
                        // being true.
                        if (z)
                        {
                           HashMap rules = app.controller.RestrictionController.rules;

                           if (rules == null || rules.isEmpty()) {
                              app.controller.RestrictionController.enabled = false;
                              return;
                           }
                        }

                        app.controller.RestrictionController.enabled = true;
                     }
                     catch (Throwable th)
                     {
                        ErrorReporter.report(app.controller.RestrictionController.class, th);
                     }
                  }
                  return;

         // Unlike the other cases, both flag values act: the atomic enabled flag is set to match
         // flag, under the same block check and error reporting.
         case 4:
                  final app.purchase.PurchaseLogger purchases = app.purchase.PurchaseLogger.INSTANCE;
                  final app.billing.BillingLogger billing;

                  if (flag)
                  {
                    billing = app.billing.BillingLogger.INSTANCE;

                    if (!ErrorReporter.isBlocked(app.billing.BillingLogger.class)) try
                    {
                        app.billing.BillingLogger.enabled.set(true);
                        return;
                    }
                    catch (Throwable th)
                    {
                        ErrorReporter.report(app.billing.BillingLogger.class, th);
                        return;
                    }
                    else
                        return;
                  }

                  billing = app.billing.BillingLogger.INSTANCE;

                  if (!ErrorReporter.isBlocked(app.billing.BillingLogger.class)) try
                  {
                       app.billing.BillingLogger.enabled.set(false);
                       return;
                  }
                  catch (Throwable th)
                  {
                       ErrorReporter.report(app.billing.BillingLogger.class, th);
                       return;
                  }
                  else
                       return;

         // Sets enabled before start, so the flag is already true while start runs. An exception
         // in start is reported, and enabled stays true.
         case 1:
                  if (flag)
                  {
                     app.model.ModelController model = app.model.ModelController.INSTANCE;

                     if (!ErrorReporter.isBlocked(app.model.ModelController.class)) try
                     {
                        app.model.ModelController.enabled = true;
                        final app.model.ModelController instance = app.model.ModelController.INSTANCE;

                        instance.start();
                     }
                     catch (Throwable th)
                     {
                        ErrorReporter.report(app.model.ModelController.class, th);
                     }
                  
                  return;
                  }
                  else
                        return;
      }

      if (flag)
      {
            AtomicBoolean started = app.monitor.MonitorInstaller.started;
            Class<app.monitor.MonitorInstaller> installerClass = app.monitor.MonitorInstaller.class;

            // Locking on the installer class together with getAndSet makes concurrent enabling
            // calls run the setup at most once.
            synchronized (installerClass)
            {
               if (!ErrorReporter.isBlocked(installerClass))
               {
                  try
                  {
                     // only the first enabling call installs and schedules the monitor
                     if (!app.monitor.MonitorInstaller.started.getAndSet(true))
                     {
                        SdkState sdk = SdkState.INSTANCE;

                        // The scheduler below is started even when AppSettings is disabled and
                        // install is skipped.
                        if (AppSettings.isEnabled())
                           app.monitor.MonitorInstaller.install();

                        int schedulerState = app.monitor.MonitorScheduler.STATE;

                        if (!ErrorReporter.isBlocked(app.monitor.MonitorScheduler.class))
                        {
                           try
                           {
                              // Runs the task immediately, then repeatedly with 500 milliseconds
                              // between the end of one run and the start of the next.
                              app.monitor.MonitorScheduler.executor.scheduleWithFixedDelay(app.monitor.MonitorScheduler.task, 0L, 500, TimeUnit.MILLISECONDS);
                           }
                           catch (Throwable th)
                           {
                              ErrorReporter.report(app.monitor.MonitorScheduler.class, th);
                           }
                        }
                     }
                  }
                  catch (Throwable th)
                  {
                     ErrorReporter.report(installerClass, th);
                  }
               }
            }
      }
   }

   /**
    * obj must be an h1_2.c_2 listener. Case 12 calls C, case 11 calls z with a newly created n_2,
    * and every other value calls a0.
    */
   @Override public final void invoke(Object obj)
   {
      switch (value)
      {
         case 12:
                  ((h1_2.c_2)obj).C();
                  return;

         case 11:
                  final h1_2.c_2 listener = (h1_2.c_2)obj;
                  final int l0 = com.google.android.exoplayer2.e0_2.l0;

                  // Builds the n_2 with n_2.createForUnexpected from a new k0_2(1) and the code
                  // 1003, and passes it to the listener's z.
                  listener.z(com.google.android.exoplayer2.n_2.createForUnexpected(new com.google.android.exoplayer2.k0_2(1), 1003));
                  return;
      }

      ((h1_2.c_2)obj).a0();
   }

   /**
    * Sets the view's horizontal translation to the animator's current value, so the animator must
    * produce Float values or the cast throws ClassCastException.
    */
   @Override public final void g(final ValueAnimator valAnim, final View view)
   {
      view.setTranslationX((float)((Float)valAnim.getAnimatedValue()));
      return;
   }

}
