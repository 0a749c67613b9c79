/*
 * Checks that component and region render settings, built with new and the chained setters, read
 * back the tag name and attributes they were given. It also checks that region settings keep the
 * default component settings separate from per-component settings, and that the tests share one
 * attribute fixture and one attribute check.
 */
package dw.experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.demandware.core.script.capi.adapter.scriptobject.JSMirror;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.kernel.Kernel;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RenderSettingsTest
{
    private static JSObject scriptObject()
    {
        // A HashMap is used because it accepts the null value stored under "hidden", which Map.of
        // would reject.
        Map<String, Object> properties = new HashMap<>();
        properties.put( "class", new JSMirror( "hero" ) );
        properties.put( "hidden", null );
        return new JSObject( properties );
    }

    private static void assertAttributes( JSObject attributes )
    {
        Map<String, Object> read = attributes.getStringMap();
        // A size of exactly two shows nothing was added or dropped. containsKey then tells a
        // stored null apart from a missing key, which get alone cannot do.
        assertEquals( 2, read.size() );
        // The value is a JSMirror, so it is compared through toString.
        assertEquals( "hero", read.get( "class" ).toString() );
        assertTrue( read.containsKey( "hidden" ) );
        assertNull( read.get( "hidden" ) );
    }

    @Test
    void componentSettingsMadeWithNewKeepTagNameAndAttributes()
    {
        ComponentRenderSettings settings = new ComponentRenderSettings().setTagName( "section" ).setAttributes( scriptObject() );

        assertEquals( "section", settings.getTagName() );
        assertAttributes( settings.getAttributes() );
    }

    @Test
    void regionSettingsMadeWithNewKeepDefaultAndPerComponentSettings()
    {
        Component.Factory componentFactory = Kernel.getInstance().getBean( Component.Factory.class );
        Component first = componentFactory.wrap( new com.demandware.component.content.capi.Component() );
        Component second = componentFactory.wrap( new com.demandware.component.content.capi.Component() );
        Component without = componentFactory.wrap( new com.demandware.component.content.capi.Component() );

        RegionRenderSettings region = new RegionRenderSettings().setTagName( "main" ).setAttributes( scriptObject() )
            .setDefaultComponentRenderSettings( new ComponentRenderSettings().setTagName( "div" ) )
            .setComponentRenderSettings( first, new ComponentRenderSettings().setTagName( "article" ) )
            .setComponentRenderSettings( second, new ComponentRenderSettings().setTagName( "aside" ) );

        assertEquals( "main", region.getTagName() );
        assertAttributes( region.getAttributes() );
        assertEquals( "div", region.getDefaultComponentRenderSettings().getTagName() );
        assertEquals( "article", region.getComponentRenderSettings( first ).getTagName() );
        assertEquals( "aside", region.getComponentRenderSettings( second ).getTagName() );
        // A component with no settings of its own yields null here, not the region's default
        // component settings.
        assertNull( region.getComponentRenderSettings( without ) );
    }
}
