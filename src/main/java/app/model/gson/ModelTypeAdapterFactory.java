/*
 * Gson factory for Model subclasses that lets one JSON name map to several fields, chosen by the
 * kind of JSON token. getBoundFields walks the class and its superclasses and groups included
 * fields by serialized name. Within a name it groups them by slot: NUMBER for int or Integer,
 * STRING for String, default for any other type. On read, ModelTypeAdapter picks the field whose
 * slot matches the next token, falling back to default or skipping the value. On write it emits at
 * most one non-null field per name, using RuntimeTypeAdapter so a value's runtime class can choose
 * its adapter.
 */
package app.model.gson;

import com.pelsatro.goddess.live.bean.Model;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModelTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingStrategy;
    private final Excluder excluder;

    public ModelTypeAdapterFactory() {
        // No instance creators, field names used as they are, and Gson's default exclusion rules.
        this(new ConstructorConstructor(Collections.emptyMap()), FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);
    }

    public ModelTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
                           Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so the next factory is
        // asked.
        if (!Model.class.isAssignableFrom(raw)) {
            return null; 
        }
        // Bound fields are computed once here, so each adapter carries a fixed snapshot of the
        // class layout.
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new ModelTypeAdapter<T>(constructor, getBoundFields(gson, type, raw));
    }


    /**
     * A TypeAdapter class is instantiated and used directly. A TypeAdapterFactory class is
     * instantiated and asked for an adapter for the field type, which may be null. Any other class
     * throws.
     */
    @SuppressWarnings("unchecked")
    static TypeAdapter<?> newAdapterFromAnnotation(ConstructorConstructor constructorConstructor,
                    Gson gson, TypeToken<?> fieldType, JsonAdapter annotation) {
        Class<?> value = annotation.value();
        if (TypeAdapter.class.isAssignableFrom(value)) {
            Class<TypeAdapter<?>> typeAdapter = (Class<TypeAdapter<?>>) value;
            return constructorConstructor.get(TypeToken.get(typeAdapter)).construct();
        }
        if (TypeAdapterFactory.class.isAssignableFrom(value)) {
            Class<TypeAdapterFactory> typeAdapterFactory = (Class<TypeAdapterFactory>) value;
            return constructorConstructor.get(TypeToken.get(typeAdapterFactory)).construct().create(gson, fieldType);
        }
        throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
    }

    public boolean shouldIncludeField(Field f, boolean serialize) {
        // A field counts for a direction only when neither its type nor the field itself is
        // excluded for that direction.
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }

    private String getSerializedName(Field f) {
        SerializedName serializedName = f.getAnnotation(SerializedName.class);
        // An explicit @SerializedName value wins over the naming strategy; its alternate names are
        // not looked at.
        return serializedName == null ? fieldNamingStrategy.translateName(f) : serializedName.value();
    }

    private BoundField createBoundField(final Gson context, final Field field, final String name,
                                    final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // For a primitive field a null read value is not assigned, so the field keeps its
        // constructed value instead of failing in Field.set.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        return new BoundField(name, field, serialize, deserialize) {
            // Resolved once when the bound field is created: an annotation adapter if one is
            // returned, otherwise Gson's adapter for the field type.
            final TypeAdapter<?> typeAdapter = getFieldAdapter(context, field, fieldType);
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override void writeValue(JsonWriter writer, Object value) throws IOException {
                try {
                    Object fieldValue = field.get(value);
                    // The declared field type goes to the wrapper so a more specific runtime class
                    // can select its own adapter at write time.
                    TypeAdapter t = new RuntimeTypeAdapter(context,typeAdapter, fieldType.getType());
                    t.write(writer, fieldValue);
                } catch (IllegalAccessException e) {
                    // setAccessible(true) has already been called on every bound field, so access
                    // errors are not expected here.
                    throw new AssertionError();
                }
            }
            @Override void readValue(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
        };
    }

    private TypeAdapter<?> getFieldAdapter(Gson gson, Field field, TypeToken<?> fieldType) {
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        if (annotation != null) {
            TypeAdapter<?> adapter = newAdapterFromAnnotation(constructorConstructor, gson, fieldType, annotation);
            // A factory that declines the type returns null, and the field then falls back to the
            // adapter registered with Gson.
            if (adapter != null) return adapter;
        }
        return gson.getAdapter(fieldType);
    }

    private Map<String,Map<String,BoundField>> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String,Map<String,BoundField>> result = new LinkedHashMap<String,Map<String,BoundField>>();
        // An interface yields an empty map, so on read every name is skipped and on write an empty
        // object is produced.
        if (raw.isInterface()) {
            return result;
        }

        type.getType();
        // Subclass fields are grouped first. A superclass field with the same name and slot
        // overwrites the subclass one, because the later put wins.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = shouldIncludeField(field, true);
                boolean deserialize = shouldIncludeField(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                field.setAccessible(true);
                // Resolves generics against the concrete type, so a field declared as T in a class
                // used as Box<String> binds as String.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                Map<String,BoundField> fieldMap = result.get(getSerializedName(field));
                if(fieldMap == null){
                    fieldMap = new LinkedHashMap<String, BoundField>();
                    result.put(getSerializedName(field), fieldMap);
                }
                BoundField boundField = createBoundField(context, field, getSerializedName(field), TypeToken.get(fieldType), serialize, deserialize);

                // Slot keys are JsonToken names so read can look them up with peek().name(); long,
                // double or boolean fields land in default. Fields int count and String count
                // under one name give {NUMBER: int field, STRING: String field}.
                if(TypeToken.get(fieldType).getRawType() == Integer.class || TypeToken.get(fieldType).getRawType() == int.class){
                    fieldMap.put(JsonToken.NUMBER.name(), boundField);
                }else if(TypeToken.get(fieldType).getRawType() == String.class){
                    fieldMap.put(JsonToken.STRING.name(), boundField);
                }else{
                    fieldMap.put("default", boundField);  //other type,Boolean Enum ..
                }
            }
            // Moves to the superclass with its type arguments resolved from the current type,
            // continuing until Object.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }


    /**
     * The deserialized flag is accepted but not stored; readValue and writeValue take the owning
     * object, not the field value.
     */
    abstract static class BoundField {
        final String name;
        final Field  field;
        final boolean serialized;

        protected BoundField(String name, Field field, boolean serialized, boolean deserialized) {
            this.name = name;
            this.field = field;
            this.serialized = serialized;
        }
        abstract void readValue(JsonReader reader, Object value) throws IOException, IllegalAccessException;
        abstract void writeValue(JsonWriter writer, Object value) throws IOException;
    }

    public static final class ModelTypeAdapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String,Map<String,BoundField>> boundFields;

        private ModelTypeAdapter(ObjectConstructor<T> constructor, Map<String,Map<String,BoundField>> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // A JSON null gives a null object without constructing an instance.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T instance = constructor.construct();
            try {
                in.beginObject();

                while (in.hasNext()) {
                    String name = in.nextName();
                    Map<String, BoundField> fieldMap = boundFields.get(name);

                    // The token kind decides which field of the name group receives the value.
                    JsonToken jsonType =  in.peek();

                    // If the name is unknown or no slot matches the token, the default slot is
                    // used, else the value is skipped. With only int and String fields,
                    // {"count":true} is skipped. A JSON null also has no NUMBER or STRING slot, so
                    // it reaches default or is skipped.
                    if(fieldMap == null || fieldMap.get(jsonType.name()) == null){
                        //No matching field was found, default type replaces
                        fieldMap = boundFields.get(name);
                        if(fieldMap != null && fieldMap.get("default") != null){
                            fieldMap.get("default").readValue(in, instance);
                        }else{
                            in.skipValue();
                        }
                        continue;
                    }

                    fieldMap.get(jsonType.name()).readValue(in, instance);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }


        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                // Per name group, the first serialized non-null field whose type is not Model or
                // one of its supertypes wins at once. A field typed Model or Object is only kept
                // as a fallback, and a later one replaces it. If all fields are null the name is
                // left out.
                for (Map<String, BoundField> fields : boundFields.values()) {
                    BoundField boundField = null;
                    for (BoundField f : fields.values()) {
                        if (f.serialized) {
                            Object fieldValue = f.field.get(value);
                            if (fieldValue != null) {
                                if(!f.field.getType().isAssignableFrom(Model.class)){
                                    boundField = f;
                                    break;
                                }else{
                                    boundField = f;
                                }
                            }
                        }
                    }

                    if(boundField != null){
                        out.name(boundField.name);
                        // writeValue gets the owning object and reads the field again itself.
                        boundField.writeValue(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
            out.endObject();
        }
    }

}
