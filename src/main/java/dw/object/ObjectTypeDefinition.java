/*
 * Exposes a system object type definition to scripts, as CustomerMgr.describeProfileType returns
 * for the profile type: its name is "Profile" and its domain is the type-definition domain of the
 * customer domain. Only the nested Factory builds instances.
 */
package dw.object;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around the definition of a system object type.
 */
public class ObjectTypeDefinition
    extends
    Adapter2<com.demandware.beehive.core.capi.domain.meta.SystemObjectTypeDefinition, ObjectTypeDefinition.Factory>
{
    private ObjectTypeDefinition( Factory factory, com.demandware.beehive.core.capi.domain.meta.SystemObjectTypeDefinition impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<ObjectTypeDefinition, com.demandware.beehive.core.capi.domain.meta.SystemObjectTypeDefinition>
    {
        @Override
        protected ObjectTypeDefinition ctor( com.demandware.beehive.core.capi.domain.meta.SystemObjectTypeDefinition impl )
        {
            return new ObjectTypeDefinition( this, impl );
        }
    }
}
