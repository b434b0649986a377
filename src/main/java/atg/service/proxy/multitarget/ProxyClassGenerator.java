/*
 * Generates one subclass per component class at runtime with ASM and defines it in the component's
 * own package through a private lookup. getProxyClass builds the method list once and emits
 * bytecode in which the i-th override passes this, sMultiTargetMethods[i] and the boxed arguments
 * to the callback's invoke. It then fills that static array and caches the class. newProxy
 * instantiates the class and stores the callback in its public field. getCurrentProxyTarget is
 * emitted separately and asks the callback directly, and canProxy says which classes this works
 * for.
 */
package atg.service.proxy.multitarget;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Makes the proxy classes of MultiTargetComponentProxyFactory: a subclass of the
 * component's class, defined in the component's package, whose public methods all
 * go to its ProxyCallback, and which implements MultiTargetProxy. A proxy is an
 * instance of the component's own class, so callers that cast to it keep working.
 */
class ProxyClassGenerator implements Opcodes
{
  static final String SUFFIX = "$$MultiTargetProxy";
  static final String HANDLER_FIELD = "mMultiTargetCallback";
  static final String METHODS_FIELD = "sMultiTargetMethods";

  /**
   * Maps a component class to its generated proxy class, and is read and written only inside the
   * synchronized getProxyClass. Each name is defined once, because defining the same class name
   * twice in one class loader fails.
   */
  private static final Map<Class<?>, Class<?>> sProxyClasses = new java.util.HashMap<Class<?>, Class<?>>();

  /** True if instances of pClass can be proxied: a public, non-final class with a visible no-argument constructor */
  static boolean canProxy(Class<?> pClass) {
    if (pClass.isInterface() || pClass.isArray() || pClass.isPrimitive() || Modifier.isFinal(pClass.getModifiers()))
      return false;
    // New classes can't be defined in the packages of java.* classes, and the proxy must live in
    // the component's package.
    if (pClass.getName().startsWith("java."))
      return false;
    try {
      Constructor<?> c = pClass.getDeclaredConstructor();
      // A package-private or protected constructor is enough, because the proxy sits in the same
      // package and its constructor only calls super().
      return !Modifier.isPrivate(c.getModifiers());
    }
    catch (NoSuchMethodException e) {
      return false;
    }
  }

  /** A new proxy of class pClass whose calls go to pCallback */
  static Object newProxy(Class<?> pClass, ProxyCallback pCallback) throws ReflectiveOperationException {
    Class<?> proxyClass = getProxyClass(pClass);
    Object proxy = proxyClass.getDeclaredConstructor().newInstance();
    // The field is set after construction, so it must be in place before any proxied method runs
    // on this instance.
    proxyClass.getField(HANDLER_FIELD).set(proxy, pCallback);
    return proxy;
  }

  static synchronized Class<?> getProxyClass(Class<?> pClass) throws ReflectiveOperationException {
    Class<?> proxyClass = sProxyClasses.get(pClass);
    if (proxyClass != null)
      return proxyClass;
    List<Method> methods = proxiedMethods(pClass);
    byte[] bytes = generate(pClass, methods);
    // privateLookupIn requires the component's package to be open to this class's module.
    // defineClass requires the new class to be in the lookup class's package, which the name built
    // from SUFFIX ensures.
    MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(pClass, MethodHandles.lookup());
    proxyClass = lookup.defineClass(bytes);
    Method[] array = methods.toArray(new Method[methods.size()]);
    // Public methods of a non-public declaring class can't be invoked reflectively from another
    // package unless they are made accessible first.
    for (Method m : array) {
      try {
        m.setAccessible(true);
      }
      catch (RuntimeException e) {
        // a method of a class the caller may not open stays as it is
      }
    }
    // The array is filled before the class is cached, so no caller gets a class whose methods
    // would read a null array. Index i matches the i-th generated override because both come from
    // the same list.
    proxyClass.getField(METHODS_FIELD).set(null, array);
    sProxyClasses.put(pClass, proxyClass);
    return proxyClass;
  }

  /** The public, non-final, non-static methods of pClass, one per signature */
  static List<Method> proxiedMethods(Class<?> pClass) {
    Map<String, Method> bySignature = new LinkedHashMap<String, Method>();
    for (Method m : pClass.getMethods()) {
      int mod = m.getModifiers();
      // Static and final methods can't be overridden, and bridges are skipped because the method
      // each one bridges to is listed itself.
      if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || m.isBridge())
        continue;
      if (m.getDeclaringClass() == Object.class
          && !(m.getName().equals("equals") || m.getName().equals("hashCode") || m.getName().equals("toString")))
        continue;
      // generate emits this method itself, so listing it here would define it twice.
      if (m.getName().equals("getCurrentProxyTarget") && m.getParameterCount() == 0)
        continue;
      // The key is the name plus the full descriptor, return type included. getMethods can report
      // one signature from both a class and an interface, and the first one seen wins.
      String sig = m.getName() + Type.getMethodDescriptor(m);
      if (!bySignature.containsKey(sig))
        bySignature.put(sig, m);
    }
    return new ArrayList<Method>(bySignature.values());
  }

  static byte[] generate(Class<?> pClass, List<Method> pMethods) {
    // For example, com/x/Foo gives the proxy class com/x/Foo$$MultiTargetProxy, in the same
    // package.
    String superName = Type.getInternalName(pClass);
    String name = superName + SUFFIX;
    String handlerDesc = Type.getDescriptor(InvocationHandler.class);
    String callbackName = Type.getInternalName(ProxyCallback.class);
    // COMPUTE_MAXS means the visitMaxs(0, 0) arguments are replaced by computed sizes. The
    // generated code has no branches, so no stack map frames are needed.
    ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    cw.visit(V1_8, ACC_PUBLIC | ACC_SUPER | ACC_SYNTHETIC, name, null, superName,
             new String[] { Type.getInternalName(MultiTargetProxy.class) });
    // The field is typed InvocationHandler, but getCurrentProxyTarget casts it to ProxyCallback,
    // so it must hold a ProxyCallback.
    cw.visitField(ACC_PUBLIC, HANDLER_FIELD, handlerDesc, null, null).visitEnd();
    cw.visitField(ACC_PUBLIC | ACC_STATIC, METHODS_FIELD, "[Ljava/lang/reflect/Method;", null, null).visitEnd();

    MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
    mv.visitCode();
    mv.visitVarInsn(ALOAD, 0);
    // This calls the no-argument constructor whose presence canProxy checks.
    mv.visitMethodInsn(INVOKESPECIAL, superName, "<init>", "()V", false);
    mv.visitInsn(RETURN);
    mv.visitMaxs(0, 0);
    mv.visitEnd();

    mv = cw.visitMethod(ACC_PUBLIC, "getCurrentProxyTarget", "()Ljava/lang/Object;", null, null);
    mv.visitCode();
    mv.visitVarInsn(ALOAD, 0);
    mv.visitFieldInsn(GETFIELD, name, HANDLER_FIELD, handlerDesc);
    mv.visitTypeInsn(CHECKCAST, callbackName);
    mv.visitMethodInsn(INVOKEVIRTUAL, callbackName, "getCurrentProxyTarget", "()Ljava/lang/Object;", false);
    mv.visitInsn(ARETURN);
    mv.visitMaxs(0, 0);
    mv.visitEnd();

    for (int i = 0; i < pMethods.size(); i++) {
      Method m = pMethods.get(i);
      Class<?>[] params = m.getParameterTypes();
      mv = cw.visitMethod(ACC_PUBLIC, m.getName(), Type.getMethodDescriptor(m), null, null);
      mv.visitCode();
      // These instructions build the invoke arguments on the stack: the handler, the proxy itself,
      // and the Method at index i.
      mv.visitVarInsn(ALOAD, 0);
      mv.visitFieldInsn(GETFIELD, name, HANDLER_FIELD, handlerDesc);
      mv.visitVarInsn(ALOAD, 0);
      mv.visitFieldInsn(GETSTATIC, name, METHODS_FIELD, "[Ljava/lang/reflect/Method;");
      mv.visitLdcInsn(Integer.valueOf(i));
      mv.visitInsn(AALOAD);
      mv.visitLdcInsn(Integer.valueOf(params.length));
      mv.visitTypeInsn(ANEWARRAY, "java/lang/Object");
      // Slot 0 holds this, and long and double take two slots. For a method (long a, int b), a
      // loads from slot 1 and b from slot 3.
      int slot = 1;
      for (int p = 0; p < params.length; p++) {
        mv.visitInsn(DUP);
        mv.visitLdcInsn(Integer.valueOf(p));
        Type t = Type.getType(params[p]);
        mv.visitVarInsn(t.getOpcode(ILOAD), slot);
        box(mv, t);
        mv.visitInsn(AASTORE);
        slot += t.getSize();
      }
      mv.visitMethodInsn(INVOKEINTERFACE, Type.getInternalName(InvocationHandler.class), "invoke",
                         "(Ljava/lang/Object;Ljava/lang/reflect/Method;[Ljava/lang/Object;)Ljava/lang/Object;", true);
      Type ret = Type.getReturnType(m);
      if (ret.getSort() == Type.VOID) {
        // A void method drops whatever invoke returned.
        mv.visitInsn(POP);
        mv.visitInsn(RETURN);
      }
      else {
        // For an int return, the result is cast to Integer and intValue is called. A null result
        // for a primitive return therefore throws NullPointerException.
        unbox(mv, ret);
        mv.visitInsn(ret.getOpcode(IRETURN));
      }
      mv.visitMaxs(0, 0);
      mv.visitEnd();
    }
    cw.visitEnd();
    return cw.toByteArray();
  }

  /**
   * Gives null for object and array types, so box leaves them as they are and unbox only casts
   * them.
   */
  static String boxName(Type pType) {
    switch (pType.getSort()) {
      case Type.BOOLEAN: return "java/lang/Boolean";
      case Type.CHAR: return "java/lang/Character";
      case Type.BYTE: return "java/lang/Byte";
      case Type.SHORT: return "java/lang/Short";
      case Type.INT: return "java/lang/Integer";
      case Type.FLOAT: return "java/lang/Float";
      case Type.LONG: return "java/lang/Long";
      case Type.DOUBLE: return "java/lang/Double";
      default: return null;
    }
  }

  static void box(MethodVisitor pMv, Type pType) {
    String box = boxName(pType);
    if (box != null)
      pMv.visitMethodInsn(INVOKESTATIC, box, "valueOf", "(" + pType.getDescriptor() + ")L" + box + ";", false);
  }

  static void unbox(MethodVisitor pMv, Type pType) {
    String box = boxName(pType);
    if (box == null) {
      // For an array type the internal name is its descriptor, which CHECKCAST accepts.
      pMv.visitTypeInsn(CHECKCAST, pType.getInternalName());
      return;
    }
    pMv.visitTypeInsn(CHECKCAST, box);
    // getClassName of a primitive type is its keyword, so int gives intValue and boolean gives
    // booleanValue.
    pMv.visitMethodInsn(INVOKEVIRTUAL, box, pType.getClassName() + "Value", "()" + pType.getDescriptor(), false);
  }
}
