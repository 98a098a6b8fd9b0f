/*
 * Sets up the application: after the base setup it initializes Fresco, reads app-specific
 * properties from resources, and then starts Crashlytics through Fabric.
 */
package net.dorlebex.kidozpainter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorlebex.drawpaintlib.DorlebexPainterApplication;

import io.fabric.sdk.android.Fabric;

public class MyDorlebexPainterApplication extends DorlebexPainterApplication
{

	@Override
	public void onCreate()
	{
		super.onCreate();

		Fresco.initialize(this);
		initProperties(this);
		Fabric.with(this, new Crashlytics());
	}

	public void initProperties(Context appContext)
	{
		// Each read has its own try block, so a failed referral lookup does not skip the ads
		// setting; exceptions are swallowed and the inherited values are kept.
		try
		{
			if(appContext != null && appContext.getResources() != null)
			{
				APP_REFFERAL = appContext.getResources().getString(R.string.APP_CPECIFIC_REFFERAL);
			}
		}
		catch(Exception ex)
		{

		}
		try
		{
			// Optional bool resource that turns ads off when present
			int boolResourceID =  appContext.getResources().getIdentifier("PROPERTY_NO_ADS", "bool", appContext.getPackageName());
			// getIdentifier returns 0 when the resource is absent, leaving NO_ADS unchanged;
			// otherwise only the text "true", in any case, turns ads off.
			if(boolResourceID != 0)
			{
				NO_ADS = Boolean.parseBoolean(appContext.getString(boolResourceID));
			}
		}
		catch(Exception ex)
		{

		}
	}

}
