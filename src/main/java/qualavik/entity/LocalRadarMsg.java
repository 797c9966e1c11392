/*
 * Mono peer class with the same pattern: the static block registers it with the runtime,
 * construction activates the managed side, and a lazily created list holds added objects until
 * cleared.
 */
package qualavik.entity;

public class LocalRadarMsg
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("QualaVik.Entity.LocalRadarMsg, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null", LocalRadarMsg.class, __md_methods);
	}
	
	
	public LocalRadarMsg ()
	{
		super ();
		// A subclass skips activation here, so it happens once per object.
		if (getClass () == LocalRadarMsg.class)
			mono.android.TypeManager.Activate ("QualaVik.Entity.LocalRadarMsg, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Null until the first add, so clearing before then does nothing.
		if (refList != null)
			refList.clear ();
	}
}
