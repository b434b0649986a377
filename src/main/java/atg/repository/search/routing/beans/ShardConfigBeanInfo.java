/*
 * Describes the ShardConfig repository bean to JavaBeans introspection. The constructor builds
 * everything once and passes it to the superclass: one bean descriptor for the ShardConfig
 * interface and one property descriptor per persisted property. Each property descriptor ends in a
 * flat list of data-model attributes, given as alternating name and value pairs. All six
 * properties are marked readable, writable, queryable, cacheable and not required. Their type
 * names are string for id, iocPath and searchEnvironmentName, long for numberOfSecondsPerShard,
 * list for shards and enumerated for type. No other method is defined, so the metadata does not
 * change after construction.
 */
package atg.repository.search.routing.beans;

import atg.repository.tojava.runtime.BeanDescriptorImpl;
import atg.repository.tojava.runtime.BeanInfoImpl;
import atg.repository.tojava.runtime.PropertyDescriptorImpl;

import java.beans.IntrospectionException;

/**
 * The class name is the bean type's name with BeanInfo appended, which is the JavaBeans naming
 * convention that java.beans.Introspector uses to find explicit metadata for ShardConfig. Renaming
 * either type breaks that pairing. The property names in the descriptors must also keep matching
 * the getter and setter names declared on ShardConfig, such as numberOfSecondsPerShard for
 * getNumberOfSecondsPerShard.
 */
public class ShardConfigBeanInfo extends BeanInfoImpl
{

  /**
   * IntrospectionException is declared and not caught, so a failure while building the descriptors
   * reaches whoever creates this BeanInfo. No partly built instance is left behind, because all
   * the work happens in the single super call.
   */
  public ShardConfigBeanInfo ()
    throws IntrospectionException
  {
    // The bean-level attribute array holds one key, the supported-queries setting. Its value is
    // rebuilt from a hex-encoded Java serialization stream by the inherited deserialize helper
    // each time this constructor runs. The property descriptors follow in the same order as the
    // ShardConfig getters. Only id is marked as the id property. Only shards is multi-valued, with
    // Shard as its component type, cascading deletes and a deserialized default value. The type
    // property defaults to Integer 0, which ShardConfigType.initialize maps to the timestamp
    // instance.
    super(new BeanDescriptorImpl (atg.repository.search.routing.beans.ShardConfig.class,
              null,
              null,
              null,
              null,
              null,
              false,
              false,
              false,
              new Object[] {"atg.repository.query.SupportedQueries", deserialize ("aced0005737200256174672e7265706f7369746f72792e71756572792e537570706f727465645175657269657315a1c91561aab9b40200185a00126d416e645175657279537570706f727465645a00196d436f6d70617269736f6e5175657279537570706f727465645a00216d436f6e7374616e74517565727945787072657373696f6e537570706f727465645a001e6d436f756e74517565727945787072657373696f6e537570706f727465645a00226d456c656d656e744174517565727945787072657373696f6e537570706f727465645a00186d496e466f6c646572735175657279537570706f727465645a001a6d496e636c75646573416c6c5175657279537570706f727465645a001a6d496e636c75646573416e795175657279537570706f727465645a001b6d496e636c756465734974656d5175657279537570706f727465645a00176d496e636c756465735175657279537570706f727465645a00206d496e6465784f66517565727945787072657373696f6e537570706f727465645a00156d49734e756c6c5175657279537570706f727465645a00166d4d6174636849645175657279537570706f727465645a00126d4e6f745175657279537570706f727465645a00116d4f725175657279537570706f727465645a00206d5061747465726e4d6174636849676e6f726543617365537570706f727465645a001b6d5061747465726e4d617463685175657279537570706f727465645a002d6d50726f70657274794f6645787072657373696f6e517565727945787072657373696f6e537570706f727465645a00216d50726f7065727479517565727945787072657373696f6e537570706f727465645a001b6d5265666572656e63656442795175657279537570706f727465645a001c6d5465787453656172636850726f7065727479537570706f727465645a00196d546578745365617263685175657279537570706f727465645a001c6d556e636f6e73747261696e65645175657279537570706f727465645b00126d54657874536561726368466f726d6174737400135b4c6a6176612f6c616e672f537472696e673b78700101010000010001010100010101010101010101000101757200135b4c6a6176612e6c616e672e537472696e673badd256e7e91d7b47020000787000000000")}),
            new PropertyDescriptorImpl[] {
      new PropertyDescriptorImpl ("id", atg.repository.search.routing.beans.ShardConfig.class, null, "id",
                      null, "id",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.TypeName", (java.lang.Object)"string"}),
      new PropertyDescriptorImpl ("iocPath", atg.repository.search.routing.beans.ShardConfig.class, null, "iocPath",
                      null, "iocPath",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.TypeName", (java.lang.Object)"string"}),
      new PropertyDescriptorImpl ("numberOfSecondsPerShard", atg.repository.search.routing.beans.ShardConfig.class, null, "numberOfSecondsPerShard",
                      null, "numberOfSecondsPerShard",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.TypeName", (java.lang.Object)"long"}),
      new PropertyDescriptorImpl ("searchEnvironmentName", atg.repository.search.routing.beans.ShardConfig.class, null, "searchEnvironmentName",
                      null, "searchEnvironmentName",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.TypeName", (java.lang.Object)"string"}),
      new PropertyDescriptorImpl ("shards", atg.repository.search.routing.beans.ShardConfig.class, null, "shards",
                      null, "shards",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.DefaultValue", (java.lang.Object)deserialize ("aced0005737200136a6176612e7574696c2e41727261794c6973747881d21d99c7619d03000149000473697a6578700000000077040000000a78"), "atg.datamodel.TypeName", (java.lang.Object)"list", "atg.datamodel.ComponentType", (java.lang.Object)atg.repository.search.routing.beans.Shard.class}),
      new PropertyDescriptorImpl ("type", atg.repository.search.routing.beans.ShardConfig.class, null, "type",
                      null, "type",
                      null,
                      false,
                      false,
                      false,
                      null,
                      false,
                      false,
                      new Object[] {"atg.datamodel.IsCascadeDelete", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeInsert", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCascadeUpdate", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsCacheable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsCollectionOrMap", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsDerived", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsIdProperty", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsMultiValued", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsQueryable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsRequired", (java.lang.Object)java.lang.Boolean.FALSE, "atg.datamodel.IsReadable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.IsWritable", (java.lang.Object)java.lang.Boolean.TRUE, "atg.datamodel.DefaultValue", (java.lang.Object)new Integer (0), "atg.datamodel.TypeName", (java.lang.Object)"enumerated"})
      });
    }

}
