/*
 * Turns the annotated configuration root classes, named by the public static fields below, into
 * filled objects at class load. The static initializer creates one empty instance per field and
 * walks each instance's fields to gather @ConfigItem defaults. It builds a SmallRyeConfig from
 * those defaults and the extra sources, and makes it the config that ConfigProvider and
 * QuarkusConfigFactory return. It then takes one snapshot of the property names and fills every
 * root recursively: groups become new objects, maps get their keys from the snapshot, and other
 * items are converted from their text or default. Each static field is written only after its root
 * is filled.
 */
package io.quarkus.runtime.generated;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.logging.json.runtime.JsonLogConfig;
import io.quarkus.resteasy.common.runtime.config.ResteasyConfigSourceProvider;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigPhase;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.ConfigurationRuntimeConfig;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.undertow.runtime.ServletRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.Converter;

/**
 * The configuration roots that the start-up steps read, in the place of the class that the Quarkus build generates.
 * It builds the run-time SmallRyeConfig (application.properties, system properties, environment and the defaults
 * of every root), registers it, and fills each root from it by the names and defaults that @ConfigRoot and
 * @ConfigItem give.
 */
public final class Config {

   public static ConfigurationRuntimeConfig ConfigurationRuntimeConfig;
   public static LocalesBuildTimeConfig LocalesBuildTimeConfig;
   public static HibernateValidatorBuildTimeConfig HibernateValidatorBuildTimeConfig;
   public static JsonLogConfig JsonLogConfig_2;
   public static SchedulerConfig SchedulerConfig;
   public static HttpConfiguration HttpConfiguration_2;
   public static HttpBuildTimeConfig HttpBuildTimeConfig;
   public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
   public static SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig_2;
   public static ServletRuntimeConfig ServletRuntimeConfig_2;
   public static VertxConfiguration VertxConfiguration;
   public static LiveReloadConfig LiveReloadConfig_2;
   public static ShutdownConfig ShutdownConfig;
   public static ThreadPoolConfig ThreadPoolConfig;
   public static LogConfig LogConfig;
   public static LogBuildTimeConfig LogBuildTimeConfig;
   public static ConsoleRuntimeConfig ConsoleRuntimeConfig;
   public static JacksonBuildTimeConfig JacksonBuildTimeConfig;

   /**
    * Private, so getFields() in the initializer never treats it as a root.
    */
   private static final String NO_DEFAULT = ConfigItem.NO_DEFAULT;

   static {
      try {
         Map<String, Object> roots = new HashMap<>();
         for (Field field : Config.class.getFields()) {
            roots.put(field.getName(), field.getType().getConstructor().newInstance());
         }
         Map<String, String> defaults = new HashMap<>();
         for (Object root : roots.values()) {
            collectDefaults(root.getClass(), rootName(root.getClass()), defaults);
         }
         SmallRyeConfigBuilder builder = ConfigUtils.configBuilder(true, LaunchMode.NORMAL);
         builder.withDefaultValues(defaults);
         // Integer.MIN_VALUE is the lowest ordinal, so any other source that sets the same
         // property wins over this one.
         builder.withSources(new HttpHostConfigSource(Integer.MIN_VALUE));
         builder.withSources(new ResteasyConfigSourceProvider());
         SmallRyeConfig config = builder.build();
         QuarkusConfigFactory.setConfig(config);
         // Registered for the thread's context class loader, so ConfigProvider.getConfig() on that
         // loader, as in ApplicationImpl.getName, returns this config.
         ConfigProviderResolver.instance().registerConfig(config, Thread.currentThread().getContextClassLoader());
         // One snapshot of every property name, used by map() to discover keys, which no default
         // or annotation lists.
         List<String> names = new ArrayList<>();
         config.getPropertyNames().forEach(names::add);
         for (Map.Entry<String, Object> root : roots.entrySet()) {
            fill(root.getValue(), rootName(root.getValue().getClass()), config, names);
            Config.class.getField(root.getKey()).set(null, root.getValue());
         }
      } catch (ReflectiveOperationException e) {
         // Only reflective failures are wrapped. A conversion error or a missing converter passes
         // through as its own exception and fails class initialization.
         throw new IllegalStateException("Failed to read the configuration", e);
      }
   }

   private Config() {
   }

   /**
    * Called first by ApplicationImpl, so that the static initializer above runs before any step.
    */
   public static void ensureInitialized() {
   }

   /**
    * The property prefix of a root: its prefix, then its name, or its simple class name less the suffixes of
    * its phase, hyphenated.
    */
   static String rootName(Class<?> type) {
      // Take a run-time root class FooRuntimeConfig with prefix quarkus and no name: the humps
      // Foo, Runtime, Config lose Runtime and Config, giving foo and so quarkus.foo. For a class
      // without @ConfigRoot, root is null and the next line throws.
      ConfigRoot root = type.getAnnotation(ConfigRoot.class);
      String name = root.name();
      if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
         List<String> segments = StringUtil.toList(StringUtil.camelHumpsIterator(type.getSimpleName()));
         segments = root.phase() == ConfigPhase.RUN_TIME
               ? trim(segments, List.of("Runtime", "Configuration"), List.of("Runtime", "Config"),
                     List.of("Run", "Time", "Configuration"), List.of("Run", "Time", "Config"))
               : trim(segments, List.of("Build", "Time", "Configuration"), List.of("Build", "Time", "Config"));
         segments = trim(segments, List.of("Configuration"), List.of("Config"));
         name = StringUtil.join("-", StringUtil.lowerCase(segments.iterator()));
      }
      // A root named PARENT puts its items directly under the prefix, with no segment of its own.
      return name.equals(ConfigItem.PARENT) ? root.prefix() : root.prefix() + "." + name;
   }

   @SafeVarargs
   private static List<String> trim(List<String> segments, List<String>... suffixes) {
      for (List<String> suffix : suffixes) {
         segments = StringUtil.withoutSuffix(segments, suffix.toArray(new String[0]));
      }
      return segments;
   }

   /**
    * For a field maxPoolSize under prefix quarkus.foo: no annotation, or the hyphenated default
    * name, gives quarkus.foo.max-pool-size; ELEMENT_NAME gives quarkus.foo.maxPoolSize; and PARENT
    * gives quarkus.foo itself.
    */
   private static String itemName(String prefix, Field field) {
      ConfigItem item = field.getAnnotation(ConfigItem.class);
      String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
      if (name.equals(ConfigItem.PARENT)) {
         return prefix;
      }
      if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
         name = StringUtil.hyphenate(field.getName());
      } else if (name.equals(ConfigItem.ELEMENT_NAME)) {
         name = field.getName();
      }
      return prefix + "." + name;
   }

   private static List<Field> items(Class<?> type) {
      List<Field> fields = new ArrayList<>();
      // Walks from the class up to Object, so inherited items count too, with subclass fields
      // first. Static, final and synthetic fields are left out, and the rest are made accessible
      // so private items can be written.
      for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
         for (Field field : c.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.isSynthetic()) {
               field.setAccessible(true);
               fields.add(field);
            }
         }
      }
      return fields;
   }

   private static boolean isGroup(Type type) {
      // A parameterized type is never a group, since only a plain Class is checked for
      // @ConfigGroup.
      return type instanceof Class && ((Class<?>) type).isAnnotationPresent(ConfigGroup.class);
   }

   private static String defaultOf(Field field) {
      ConfigItem item = field.getAnnotation(ConfigItem.class);
      return item == null ? NO_DEFAULT : item.defaultValue();
   }

   /**
    * Registers the defaults of every item outside a map, so that the registered config answers them too.
    */
   private static void collectDefaults(Class<?> type, String prefix, Map<String, String> defaults) {
      for (Field field : items(type)) {
         String name = itemName(prefix, field);
         // Groups recurse with their own name as prefix. Map items are skipped because their keys
         // come only from the property names.
         if (isGroup(field.getType())) {
            collectDefaults(field.getType(), name, defaults);
         } else if (field.getType() != Map.class && !defaultOf(field).equals(NO_DEFAULT)) {
            defaults.put(name, defaultOf(field));
         }
      }
   }

   private static void fill(Object target, String prefix, SmallRyeConfig config, List<String> names)
         throws ReflectiveOperationException {
      for (Field field : items(target.getClass())) {
         String name = itemName(prefix, field);
         Type type = field.getGenericType();
         if (isGroup(type)) {
            // A new instance, built by the group's public no-arg constructor, replaces whatever
            // the field held.
            Object group = field.getType().getConstructor().newInstance();
            fill(group, name, config, names);
            field.set(target, group);
         } else if (field.getType() == Map.class) {
            field.set(target, map(type, name, field, config, names));
         } else {
            field.set(target, value(type, name, defaultOf(field), field.getAnnotation(ConvertWith.class), config));
         }
      }
   }

   /**
    * A map's keys are the segments that follow its name in the property names present.
    */
   private static Map<String, Object> map(Type type, String name, Field field, SmallRyeConfig config, List<String> names)
         throws ReflectiveOperationException {
      Map<String, Object> map = new HashMap<>();
      // The value type is the second type argument; keys are always the String segments read
      // below, whatever the declared key type.
      Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
      Set<String> siblings = new HashSet<>();
      // For a map named PARENT, whose name equals its own prefix, the relative names of the other
      // items in its class are kept so that their properties are not read as map keys. With prefix
      // quarkus.foo and a sibling enabled, quarkus.foo.enabled is skipped while quarkus.foo.bar.x
      // yields key bar.
      for (Field sibling : items(field.getDeclaringClass())) {
         siblings.add(itemName(name, sibling).substring(name.length()));
      }
      for (String property : names) {
         if (!property.startsWith(name + ".")) {
            continue;
         }
         String rest = property.substring(name.length() + 1);
         // A quoted segment runs to the closing quote, so rest "a.b".c gives segment "a.b" and key
         // a.b; an unquoted one ends at the first dot, so bar.x gives bar.
         String segment = rest.startsWith("\"") ? rest.substring(0, rest.indexOf('"', 1) + 1) : rest.split("\\.")[0];
         String key = segment.replace("\"", "");
         String keyName = name + "." + segment;
         // A key is built once, from its first property. Later properties under the same key, such
         // as bar.y, are skipped here, since fill or the nested map reads them by name.
         if (map.containsKey(key) || (name.equals(itemName(name, field)) && siblings.contains("." + segment))) {
            continue;
         }
         if (isGroup(valueType)) {
            Object group = ((Class<?>) valueType).getConstructor().newInstance();
            fill(group, keyName, config, names);
            map.put(key, group);
         } else if (valueType instanceof ParameterizedType && ((ParameterizedType) valueType).getRawType() == Map.class) {
            // Nested maps recurse with the same field, so its sibling check and @ConvertWith carry
            // down.
            map.put(key, map(valueType, keyName, field, config, names));
         } else {
            // Map values have no annotation default. A key present only through a deeper property
            // converts to null unless its type is primitive or a collection.
            map.put(key, value(valueType, keyName, NO_DEFAULT, field.getAnnotation(ConvertWith.class), config));
         }
      }
      return map;
   }

   private static Object value(Type type, String name, String defaultValue, ConvertWith convertWith, SmallRyeConfig config)
         throws ReflectiveOperationException {
      Class<?> raw = raw(type);
      // The configured text wins; the annotation default is used only when the property has no
      // value at all.
      Optional<String> text = config.getOptionalValue(name, String.class);
      if (text.isEmpty() && !defaultValue.equals(NO_DEFAULT)) {
         text = Optional.of(defaultValue);
      }
      if (raw == OptionalInt.class) {
         // The three primitive optionals are parsed directly after trimming: a malformed number
         // throws NumberFormatException, and no text gives the empty optional.
         return text.map(t -> OptionalInt.of(Integer.parseInt(t.trim()))).orElse(OptionalInt.empty());
      } else if (raw == OptionalLong.class) {
         return text.map(t -> OptionalLong.of(Long.parseLong(t.trim()))).orElse(OptionalLong.empty());
      } else if (raw == OptionalDouble.class) {
         return text.map(t -> OptionalDouble.of(Double.parseDouble(t.trim()))).orElse(OptionalDouble.empty());
      }
      Converter<?> converter = converter(type, convertWith, config);
      // An empty string counts as no value and skips the converter.
      Object value = text.isEmpty() || text.get().isEmpty() ? null : converter.convert(text.get());
      if (raw == Optional.class) {
         // The Optional converter already wraps a present value, so only the absent case needs
         // Optional.empty() here.
         return value == null ? Optional.empty() : value;
      } else if (value == null && (raw == List.class || raw == Set.class)) {
         return raw == List.class ? new ArrayList<>() : new HashSet<>();
      } else if (value == null && raw.isPrimitive()) {
         // Absent primitives get the zero of their type: false for boolean, and the type's
         // converter applied to "0" for the others, so an unset int becomes 0.
         return raw == boolean.class ? Boolean.FALSE : converter(raw, null, config).convert("0");
      }
      return value;
   }

   private static Converter<?> converter(Type type, ConvertWith convertWith, SmallRyeConfig config)
         throws ReflectiveOperationException {
      // Optional, List and Set wrap the converter of their first type argument, recursively, so
      // @ConvertWith and the enum rule apply to the element, not the container. With neither,
      // requireConverter throws if the config has no converter for the type.
      Class<?> raw = raw(type);
      if (raw == Optional.class) {
         return Converters.newOptionalConverter(converter(argument(type), convertWith, config));
      } else if (raw == List.class) {
         return Converters.newCollectionConverter(converter(argument(type), convertWith, config), ArrayList::new);
      } else if (raw == Set.class) {
         return Converters.newCollectionConverter(converter(argument(type), convertWith, config), HashSet::new);
      } else if (convertWith != null) {
         return convertWith.value().getConstructor().newInstance();
      } else if (raw.isEnum()) {
         return new HyphenateEnumConverter(raw);
      }
      return config.requireConverter(raw);
   }

   private static Type argument(Type type) {
      return ((ParameterizedType) type).getActualTypeArguments()[0];
   }

   private static Class<?> raw(Type type) {
      // Expects either a plain Class or a ParameterizedType, whose raw type is returned.
      return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
   }
}
