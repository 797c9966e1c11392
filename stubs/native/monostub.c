/*
 * Stand-in for the Mono for Android runtime (see README): the native half of mono.android.Runtime,
 * written from the peers that call it. bind() gives each entry of a peer's method table
 * ("nativeName:JNI signature:handler[:invoker]" lines) a libffi closure of that JNI signature and
 * registers it as the native of that name; the closure boxes the call's arguments, hands them to
 * Runtime.dispatch (the managed side) and unboxes its answer as the native's result.
 */
#include <ffi.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ARGS 32

/* The primitive JNI types, with their box classes and the methods that box and unbox them. */
static const char PRIMITIVES[] = "ZBCSIJFD";
static const char *BOXES[] = {"java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
                              "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double"};
static const char *UNBOXERS[] = {"booleanValue", "byteValue", "charValue", "shortValue",
                                 "intValue", "longValue", "floatValue", "doubleValue"};
static ffi_type *FFI_TYPES[] = {&ffi_type_uint8, &ffi_type_sint8, &ffi_type_uint16, &ffi_type_sint16,
                                &ffi_type_sint32, &ffi_type_sint64, &ffi_type_float, &ffi_type_double};

typedef struct {
    ffi_cif cif;
    ffi_type *types[MAX_ARGS + 2];
    char kinds[MAX_ARGS]; /* each parameter's JNI type: a primitive's letter, or L for a reference */
    int count;
    char ret;             /* the same for the result, or V */
    jclass runtime;
    jmethodID dispatch;
    jstring name;
} Binding;

/* Reads one JNI type at *sig, moves past it, and gives its letter (L for any reference). */
static char read_type(const char **sig) {
    const char *p = *sig;
    while (*p == '[')
        p++;
    if (*p == 'L')
        p = strchr(p, ';');
    char kind = (**sig == '[' || *p == ';') ? 'L' : *p;
    *sig = p + 1;
    return kind;
}

static ffi_type *ffi_type_of(char kind) {
    const char *primitive = strchr(PRIMITIVES, kind);
    if (kind == 'V')
        return &ffi_type_void;
    return primitive ? FFI_TYPES[primitive - PRIMITIVES] : &ffi_type_pointer;
}

static jobject box(JNIEnv *env, char kind, void *value) {
    if (kind == 'L')
        return (*env)->NewLocalRef(env, *(jobject *) value);
    int k = strchr(PRIMITIVES, kind) - PRIMITIVES;
    jvalue v;
    switch (kind) {
    case 'Z': v.z = *(jboolean *) value; break;
    case 'B': v.b = *(jbyte *) value; break;
    case 'C': v.c = *(jchar *) value; break;
    case 'S': v.s = *(jshort *) value; break;
    case 'I': v.i = *(jint *) value; break;
    case 'J': v.j = *(jlong *) value; break;
    case 'F': v.f = *(jfloat *) value; break;
    default: v.d = *(jdouble *) value; break;
    }
    char signature[40];
    strcpy(signature, "( )L");
    signature[1] = kind;
    strcat(strcat(signature, BOXES[k]), ";");
    jclass cls = (*env)->FindClass(env, BOXES[k]);
    return (*env)->CallStaticObjectMethodA(env, cls, (*env)->GetStaticMethodID(env, cls, "valueOf", signature), &v);
}

/* Writes the answer as the native's result: null gives 0, false or null. */
static void unbox(JNIEnv *env, char kind, jobject answer, void *ret) {
    if (kind == 'V')
        return;
    if (kind == 'L') {
        *(jobject *) ret = answer;
        return;
    }
    int k = strchr(PRIMITIVES, kind) - PRIMITIVES;
    jclass cls = (*env)->FindClass(env, kind == 'Z' || kind == 'C' ? BOXES[k] : "java/lang/Number");
    if (answer != NULL && !(*env)->IsInstanceOf(env, answer, cls)) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/ClassCastException"), BOXES[k]);
        answer = NULL;
    }
    char signature[4] = {'(', ')', kind, 0};
    jmethodID unboxer = answer ? (*env)->GetMethodID(env, cls, UNBOXERS[k], signature) : NULL;
    switch (kind) {
    case 'Z': *(ffi_arg *) ret = answer ? (*env)->CallBooleanMethod(env, answer, unboxer) : 0; break;
    case 'C': *(ffi_arg *) ret = answer ? (*env)->CallCharMethod(env, answer, unboxer) : 0; break;
    case 'B': *(ffi_sarg *) ret = answer ? (*env)->CallByteMethod(env, answer, unboxer) : 0; break;
    case 'S': *(ffi_sarg *) ret = answer ? (*env)->CallShortMethod(env, answer, unboxer) : 0; break;
    case 'I': *(ffi_sarg *) ret = answer ? (*env)->CallIntMethod(env, answer, unboxer) : 0; break;
    case 'J': *(jlong *) ret = answer ? (*env)->CallLongMethod(env, answer, unboxer) : 0; break;
    case 'F': *(jfloat *) ret = answer ? (*env)->CallFloatMethod(env, answer, unboxer) : 0; break;
    default: *(jdouble *) ret = answer ? (*env)->CallDoubleMethod(env, answer, unboxer) : 0; break;
    }
}

/* The body of every bound native: args are the JNIEnv, the peer, then the native's own arguments. */
static void call(ffi_cif *cif, void *ret, void **args, void *data) {
    Binding *b = data;
    JNIEnv *env = *(JNIEnv **) args[0];
    jobjectArray boxed = (*env)->NewObjectArray(env, b->count, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < b->count; i++) {
        jobject value = box(env, b->kinds[i], args[i + 2]);
        (*env)->SetObjectArrayElement(env, boxed, i, value);
        (*env)->DeleteLocalRef(env, value);
    }
    jobject answer = (*env)->CallStaticObjectMethod(env, b->runtime, b->dispatch, *(jobject *) args[1], b->name, boxed);
    if ((*env)->ExceptionCheck(env))
        answer = NULL;
    unbox(env, b->ret, answer, ret);
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass cls, jstring methods) {
    const char *chars = (*env)->GetStringUTFChars(env, methods, NULL);
    char *table = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, methods, chars);
    jmethodID dispatch = (*env)->GetStaticMethodID(env, runtime, "dispatch",
            "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jclass global_runtime = (*env)->NewGlobalRef(env, runtime);
    char *line, *rest = table;
    while ((line = strtok_r(rest, "\n", &rest)) != NULL) {
        char *sig = strchr(line, ':');
        if (sig == NULL)
            continue;
        *sig++ = 0;
        char *end = strchr(sig, ':');
        if (end != NULL)
            *end = 0;

        Binding *b = calloc(1, sizeof(Binding));
        b->types[0] = b->types[1] = &ffi_type_pointer;
        const char *p = sig + 1;
        while (*p != ')' && b->count < MAX_ARGS) {
            b->kinds[b->count] = read_type(&p);
            b->types[b->count + 2] = ffi_type_of(b->kinds[b->count]);
            b->count++;
        }
        p++;
        b->ret = *p == 'V' ? 'V' : read_type(&p);
        b->runtime = global_runtime;
        b->dispatch = dispatch;
        b->name = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, line));

        void *code;
        ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
        ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->count + 2, ffi_type_of(b->ret), b->types);
        ffi_prep_closure_loc(closure, &b->cif, call, b, code);
        JNINativeMethod method = {line, sig, code};
        /* No such native: RegisterNatives leaves a NoSuchMethodError pending, as the runtime does. */
        if ((*env)->RegisterNatives(env, cls, &method, 1) != 0)
            break;
    }
    free(table);
}
