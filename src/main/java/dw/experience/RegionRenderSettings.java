/*
 * Lets script code read and write a content-layer region render settings object: tag name,
 * attributes, a default component render settings object and per-component render settings.
 * Setters write to the wrapped impl and return this so calls can chain. The nested Factory builds
 * wrappers and also lends the ComponentRenderSettings factory, so nested settings read from impl
 * come back to script as ComponentRenderSettings wrappers. Attributes go through the same path as
 * for components: the stored map is wrapped and mirrored on read, and on write each script value
 * is turned into its string form.
 */
package dw.experience;

import com.demandware.core.script.capi.ScriptActivityContextProvider;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;
import com.demandware.core.script.capi.adapter.scriptobject.JSMirror;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.core.script.internal.scriptobject.JSMirrorUtilImpl;
import com.demandware.kernel.Kernel;

import dw.util.Map;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;

public class RegionRenderSettings
    extends
    Adapter2<com.demandware.component.content.capi.RegionRenderSettings, RegionRenderSettings.Factory>
{
    private RegionRenderSettings(
        Factory factory,
        com.demandware.component.content.capi.RegionRenderSettings impl )
    {
        super( factory, impl );
    }
    
    
    /**
     * Creates fresh settings with the Factory bean, so the getters that go through the factory
     * work on them as on wrapped settings, while setters only touch impl.
     */
    public RegionRenderSettings()
    {
        super( Kernel.getInstance().getBean( Factory.class ), new com.demandware.component.content.capi.RegionRenderSettings() );
    }
    

    /**
     * Holds the component settings factory beside the map factory and script context provider; all
     * three are autowired, so the Factory must come from the container.
     */
    public static class Factory
        extends
        SimpleAdapterFactory<RegionRenderSettings, com.demandware.component.content.capi.RegionRenderSettings>
    {
        @Override
        protected RegionRenderSettings ctor( com.demandware.component.content.capi.RegionRenderSettings impl )
        {
            return new RegionRenderSettings( this, impl );
        }
        
        
        public ComponentRenderSettings.Factory getComponentRenderSettingsFactory()
        {
            return componentRenderSettingsFactory;
        }
        
        
        public Map.Factory getMapFactory()
        {
            return mapFactory;
        }
        
        
        /**
         * Resolved on each call from the current script activity, so it fails outside a running
         * script context.
         */
        public JSMirrorUtilImpl getJSMirrorUtil()
        {
            return scriptActivityContextProvider.get().getScriptEngine().getJSMirrorUtil();
        }
        
        
        @Autowired
        private ComponentRenderSettings.Factory componentRenderSettingsFactory;
        
        @Autowired
        private Map.Factory mapFactory;
        
        @Autowired
        private ScriptActivityContextProvider scriptActivityContextProvider;
    }


    public String getTagName()
    {
        return impl.getTagName();
    }

    
    public RegionRenderSettings setTagName( String tagName )
    {
        impl.setTagName( tagName );
        
        return this;
    }

    
    /**
     * Wraps the impl's map as a dw.util.Map before mirroring, so script sees a script object; a
     * new wrapper is built on each call.
     */
    public JSObject getAttributes()
    {
        Map attributes = factory.getMapFactory().wrap( __impl().getAttributes() );
        
        return (JSObject)factory.getJSMirrorUtil().toScript( attributes );
    }

    
    /**
     * A fresh map is built and passed to impl; non-null values must be JSMirror instances, and
     * null values stay null entries, e.g. {class: "hero", id: null} is stored as class to "hero"
     * and id to null.
     */
    public RegionRenderSettings setAttributes( JSObject attributes )
    {
        java.util.Map<String, Object> jsMap = attributes.getStringMap();
        java.util.Map<String, String> stringMap = new HashMap<String, String>();
        
        // script values are stored by their string form
        for (java.util.Map.Entry<String, Object> entry : jsMap.entrySet())
        {
            stringMap.put( entry.getKey(), entry.getValue() != null ? ((JSMirror)entry.getValue()).toString() : null );
        }
        
        impl.setAttributes( stringMap );
        
        return this;
    }

    
    /**
     * The impl object is wrapped through the component settings factory so script gets a
     * ComponentRenderSettings, not the content-layer type.
     */
    public ComponentRenderSettings getDefaultComponentRenderSettings()
    {
        return factory.getComponentRenderSettingsFactory().wrap( impl.getDefaultComponentRenderSettings() );
    }

    
    /**
     * The argument is unwrapped with __impl(), so passing null throws NullPointerException before
     * impl is changed.
     */
    public RegionRenderSettings setDefaultComponentRenderSettings( ComponentRenderSettings defaultComponentRenderSettings )
    {
        impl.setDefaultComponentRenderSettings( defaultComponentRenderSettings.__impl() );
        
        return this;
    }

    
    /**
     * The lookup is keyed by the component's impl; the result is wrapped the same way as the
     * default settings.
     */
    public ComponentRenderSettings getComponentRenderSettings( Component component )
    {
        return factory.getComponentRenderSettingsFactory().wrap( impl.getComponentRenderSettings( component.__impl() ) );
    }

    
    /**
     * Both arguments are unwrapped, so a null component or null settings throws
     * NullPointerException and nothing is stored.
     */
    public RegionRenderSettings setComponentRenderSettings( Component component, ComponentRenderSettings componentRenderSettings )
    {
        impl.setComponentRenderSettings( component.__impl(), componentRenderSettings.__impl() );
        
        return this;
    }
}
