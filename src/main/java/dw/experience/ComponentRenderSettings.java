/*
 * Lets script code read and write a content-layer component render settings object: the tag name
 * and attributes live on the wrapped impl, and each setter returns this so calls can chain. The
 * nested Factory builds the wrappers and supplies the map factory and the current script engine's
 * mirror utility that getAttributes needs. Reads turn the stored map into a script object, while
 * writes turn each script value into a string and hand the impl a new map.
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

public class ComponentRenderSettings
    extends
    Adapter2<com.demandware.component.content.capi.ComponentRenderSettings, ComponentRenderSettings.Factory>
{
    private ComponentRenderSettings( Factory factory, com.demandware.component.content.capi.ComponentRenderSettings impl )
    {
        super( factory, impl );
    }
    
    
    /**
     * Creates fresh settings with the Factory bean, so getAttributes, which goes through the
     * factory, works on them as on wrapped settings.
     */
    public ComponentRenderSettings()
    {
        super( Kernel.getInstance().getBean( Factory.class ), new com.demandware.component.content.capi.ComponentRenderSettings() );
    }
    

    /**
     * Autowired fields mean a working Factory must come from the container, which is why the
     * public constructor fetches it from the Kernel.
     */
    public static class Factory
        extends
        SimpleAdapterFactory<ComponentRenderSettings, com.demandware.component.content.capi.ComponentRenderSettings>
    {
        @Override
        protected ComponentRenderSettings ctor( com.demandware.component.content.capi.ComponentRenderSettings impl )
        {
            return new ComponentRenderSettings( this, impl );
        }
        
        
        public Map.Factory getMapFactory()
        {
            return mapFactory;
        }
        
        
        /**
         * The engine is looked up on each call, so this needs an active script context at the time
         * of the call.
         */
        public JSMirrorUtilImpl getJSMirrorUtil()
        {
            return scriptActivityContextProvider.get().getScriptEngine().getJSMirrorUtil();
        }
        
        @Autowired
        private Map.Factory mapFactory;
        
        @Autowired
        private ScriptActivityContextProvider scriptActivityContextProvider;
    }


    public String getTagName()
    {
        return impl.getTagName();
    }

    
    public ComponentRenderSettings setTagName( String tagName )
    {
        impl.setTagName( tagName );
        
        return this;
    }

    
    /**
     * Wraps the impl's map as a dw.util.Map first, because the mirror utility converts script API
     * objects; each call builds a new wrapper and the result is cast to JSObject.
     */
    public JSObject getAttributes()
    {
        Map attributes = factory.getMapFactory().wrap( __impl().getAttributes() );
        
        return (JSObject)factory.getJSMirrorUtil().toScript( attributes );
    }

    
    /**
     * Builds a fresh string map from the script object and passes it to impl; every non-null value
     * must be a JSMirror or the cast throws ClassCastException.
     */
    public ComponentRenderSettings setAttributes( JSObject attributes )
    {
        java.util.Map<String, Object> jsMap = attributes.getStringMap();
        java.util.Map<String, String> stringMap = new HashMap<String, String>();
        
        // script values are stored by their string form
        for (java.util.Map.Entry<String, Object> entry : jsMap.entrySet())
        {
            // A null value is kept as a null entry, not the text "null"; for example, a script
            // value of "hero" under key "class" is stored as "hero".
            stringMap.put( entry.getKey(), entry.getValue() != null ? ((JSMirror)entry.getValue()).toString() : null );
        }
        
        impl.setAttributes( stringMap );
        
        return this;
    }
}
