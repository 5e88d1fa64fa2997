/*
 * Calls methods and constructors and reads fields by name through reflection, for callers that
 * only have an object or a class and a name. A method call first turns the arguments' runtime
 * classes into a signature (getArgTypes). It then tries an exact lookup and otherwise walks up the
 * class chain, where getMatchingMethod picks the compatible candidate with the lowest
 * transformation cost, and finally invokes it. Constructors follow the same path but search only
 * the class's own constructors. Fields are found by walking superclasses. Almost every failure is
 * logged through UiPathTrace and reported as null rather than thrown; only the field getters
 * throw, on null input.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.UiPathTrace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelpers {

    /**
     * Shared zero-length signature used when the argument array is null, so the lookup targets a
     * no-argument member.
     */
    private static final Class[] EMPTY_CLASS_PARAMETERS = new Class[0];


    /**
     * Shortcut for a public no-argument method, inherited public ones included. The null argument
     * array becomes an empty signature and is accepted by Method.invoke for zero parameters.
     */
    public static Object callMethod(Object source, String method_name)
    {
        return callMethod(source, method_name, null);
    }

    /**
     * Shortcut for a no-argument method of any access, found on the runtime class or, through the
     * fallback walk, on a superclass below Object.
     */
    public static Object callDeclaredMethod(Object source, String method_name)
    {
        return callDeclaredMethod(source, method_name, null);
    }

    /**
     * The signature comes from the arguments' runtime classes, so an Integer argument is looked up
     * as int. The result is null on any failure and also when the method itself returns null or
     * void.
     */
    public static Object callMethod(Object source, String method_name, Object... method_args)
    {
        if (source != null)
            return invokeMethod(source, getMethod(source, method_name, getArgTypes(method_args)), method_args);
        else{
            UiPathTrace.error("Reflection to call method " + method_name +", can't run, source is null");
            return null;
        }
    }

    /**
     * Same as callMethod but searches declared members, private ones included, and makes the found
     * method accessible.
     */
    public static Object callDeclaredMethod(
                            Object source, String method_name, Object... method_args)
    {
        if (source != null)
            return invokeMethod(source, getDeclaredMethod(source, method_name, getArgTypes(method_args)), method_args);
        else{
            UiPathTrace.error("Reflection to call declared method "+method_name+", can't run, source is null");
            return null;
        }
    }

    /**
     * Takes explicit parameter types instead of deriving them from the arguments. This is needed
     * when derivation would miss, for example for a parameter declared as Integer, or for a null
     * argument whose parameter is not Object.
     */
    public static Object callDeclaredMethod(
                    Object source, String method_name, Object[] method_args, Class[] parameters)
    {
        if (source != null)
            return invokeMethod(source, getDeclaredMethod(source, method_name, parameters), method_args);
        else{
            UiPathTrace.error("Reflection to call declared method "+method_name+", can't run, source is null");
            return null;
        }
    }

    /**
     * Builds an instance through the best matching constructor of the class itself. A null
     * argument array selects the no-argument constructor. The result is null when no constructor
     * fits or construction fails.
     */
    public static Object callDeclaredConstructor(Class source, Object[] cstr_args)
    {
        return invokeConstructor(getDeclaredConstructor(source, getArgTypes(cstr_args)), cstr_args);
    }

    /**
     * Explicit parameter types bypass getArgTypes, as in the method overload above.
     */
    public static Object callDeclaredConstructor(
                    Class source, Object[] cstr_args, Class[] parameters)
    {
        return invokeConstructor(getDeclaredConstructor(source, parameters), cstr_args);
    }

    protected static Method getMethod(Object source, String method_name, Class[] parameter_types)
    {
        return getMethodInternal(source, method_name, parameter_types, true);
    }

    protected static Method getDeclaredMethod(Object source, String method_name, Class[] parameter_types)
    {
        return getMethodInternal(source, method_name, parameter_types, false);
    }

    /**
     * Returns null when nothing matches, instead of throwing; invokeMethod then also returns null.
     */
    protected static Method getMethodInternal(final Object source, String method_name, Class[] parameter_types, boolean public_only)
    {
        Method method = null;

        try {
            // A NoSuchMethodException from the exact lookup is swallowed so the fallback search
            // runs. A SecurityException skips straight to the outer catch and no fallback search
            // happens.
            try {
                if (public_only)
                    method = source.getClass().getMethod(method_name, parameter_types);
                else
                    method = source.getClass().getDeclaredMethod(method_name, parameter_types);
            } catch (NoSuchMethodException e) {}

            if (method == null)
            {
                Class cls = source.getClass();
                Exception e = null;
                // Stops before Object, so a member declared only on Object is found only by the
                // exact lookup above. If the runtime class is Object itself, the loop never runs.
                while (cls != Object.class)
                {
                    // Reset on every pass, so after the loop only the exception from the last
                    // class tried is kept and logged; when a match is found it is null.
                    e = null;
                    try {
                        if (public_only)
                            method = getMatchingMethod(cls.getMethods(), method_name, parameter_types);
                        else {
                            method = getMatchingMethod(cls.getDeclaredMethods(), method_name, parameter_types);
                        }
                    } catch (SecurityException ex) {
                        e = ex;
                    } catch (NoSuchMethodException ex) {
                        e = ex;
                    }
                    if (method != null)
                        break;
                    UiPathTrace.info("Reflection getDeclaredMethod [" + method_name + "] NOT found in class " + cls.toString() + "; searching in super class");
                    cls = cls.getSuperclass();
                }
                if (e != null)
                    UiPathTrace.exception("Reflection getDeclaredMethod exception", e);
            }

            // If setAccessible throws here, the outer catch logs it and the method already found
            // is still returned.
            if (!(public_only) && method != null)
                method.setAccessible(true);
        } catch (SecurityException e) {
            UiPathTrace.exception("Reflection getDeclaredMethod", e);

        }
        return method;
    }

    /**
     * A null Method, any exception from setAccessible or the call, and an exception thrown by the
     * target itself all end as a logged null result.
     */
    protected static Object invokeMethod(Object source, Method m, Object[] args)
    {
        try {
            if (m != null) {
                //want to make sure it is ok to access this...
                m.setAccessible(true);
                // For a static method the source object is ignored by Method.invoke.
                return m.invoke(source, args);
            }
        } catch (IllegalArgumentException e) {
            UiPathTrace.exception("Reflection invokeMethod", e);
        } catch (IllegalAccessException e) {
            UiPathTrace.exception("Reflection invokeMethod", e);
        } catch (InvocationTargetException e) {
            UiPathTrace.exception("Reflection invoke method exception: ", e);
        } catch (Exception e) {
            // This broadest catch takes runtime exceptions not listed above, such as one thrown by
            // setAccessible. It logs the method and class names for context.
            UiPathTrace.exception("Reflection invoke method exception: " + m.getName() + " on class: " + source.getClass() + " ex: ", e);
        }
        return null;
    }

    /**
     * Always returns a non-null array, with one entry per argument, or the shared empty array for
     * a null argument list.
     */
    protected static Class[] getArgTypes(Object[] args)
    {
        Class arg_types[] = null;

        if (args != null)
        {
            arg_types = new Class[args.length];
            for (int index = 0; index < args.length; index++)
            {
                Class cls = null;

                // A null argument is typed as Object. isAssignmentCompatible then only accepts an
                // Object parameter for it, because only Object is assignable from Object.
                if (args[index] != null)
                    cls = args[index].getClass();
                else {
                    UiPathTrace.error("getArgTypes null argument, defaulting to Object class");
                    cls = Object.class;
                }
                // Numeric wrappers are matched against their primitive types
                if (Number.class.isAssignableFrom(cls)
                        && getPrimitiveType(cls) != null)
                    cls = getPrimitiveType(cls);

                // Only numeric wrappers are converted. A Boolean or Character argument keeps its
                // wrapper class and can still match a primitive parameter through
                // isAssignmentCompatible.
                arg_types[index] = cls;
            }
        }
        else
            arg_types = EMPTY_CLASS_PARAMETERS;

        return arg_types;
    }


    /*****************************************************************************************
     * Thin wrapper methods that doesn't allow any null information, free of any confusion   *
     *****************************************************************************************/

    public static Object getDeclaredField(Object source, String field_name)
    {
        if (source == null || field_name == null)
            throw new NullPointerException();

        // Reads the value on this object, searching its runtime class and superclasses.
        return getDeclaredField(source.getClass(), source, field_name, false);
    }

    public static Object getDeclaredField(Class cls, String field_name)
    {
        if (cls == null || field_name == null)
            throw new NullPointerException();

        // A null source means Field.get reads the field statically, so these Class variants are
        // meant for static fields.
        return getDeclaredField(cls, null, field_name, false);
    }

    public static Object getDeclaredField(Object source, String field_name, boolean quiet)
    {
        if (source == null || field_name == null)
            throw new NullPointerException();

        return getDeclaredField(source.getClass(), source, field_name, quiet);
    }

    public static Object getDeclaredField(Class cls, String field_name, boolean quiet)
    {
        if (cls == null || field_name == null)
            throw new NullPointerException();

        return getDeclaredField(cls, null, field_name, quiet);
    }

    /*****************************************************************************************
     * May be private, provides the logic used by all the wrapper methods above              *
     *****************************************************************************************/
    protected static Object getDeclaredField(Class cls, Object source, String field_name, boolean quiet)
    {
        if (cls != null && field_name != null)
        {
            Field field = getDeclaredFieldObject(cls, field_name, quiet);

            if (field != null)
            {
                try {
                    field.setAccessible(true);
                    // setAccessible is called first so private and protected fields can be read.
                    return field.get(source);
                } catch (IllegalArgumentException e) {
                    UiPathTrace.exception("Reflection setAccessible/get exception", e);
                } catch (IllegalAccessException e) {
                    UiPathTrace.exception("Reflection setAccessible/get exception", e);
                } catch (SecurityException e) {
                    UiPathTrace.exception("Reflection setAccessible/get exception", e);
                }

            }
            // Reached both when no field was found and when reading a found field failed; quiet
            // suppresses only this warning and the lookup logging.
            if (!quiet)
                UiPathTrace.warning("Reflection getDeclaredField field not found: " + field_name + " class: " + cls);

            return null;
        }
        else
            throw new NullPointerException();
    }

    public static Field getDeclaredFieldObject(Class cls, String field_name)
    {
        return getDeclaredFieldObject(cls, field_name, false);
    }

    /**
     * Walks from cls up to, but not including, Object and returns the first field with that name.
     * A field in a subclass therefore hides one of the same name in a superclass. The result is
     * null when none is found.
     */
    protected static Field getDeclaredFieldObject(Class cls, String field_name, boolean quiet)
    {
        if (cls != null && field_name != null)
        {
            Field field = null;
            Exception e = null;

            while (cls != Object.class)
            {
                // Reset per class, so a field found in a superclass leaves no exception to log.
                // Example: field declared on B, looked up from subclass A; A throws, B succeeds, e
                // becomes null.
                e = null;
                try {
                    field = cls.getDeclaredField(field_name);
                } catch (NoSuchFieldException ex) {
                    e = ex;
                } catch (SecurityException ex) {
                    e = ex;
                }

                if (field != null)
                    break;

                if (!quiet)
                    UiPathTrace.info("Reflection getDeclaredFieldObject [" + field_name + "] field NOT found in class " + cls.toString() + "; searching in super class");

                cls = cls.getSuperclass();
            }

            // Only the exception from the last class tried is logged, meaning the class just below
            // Object.
            if (e != null && !quiet)
                UiPathTrace.exception("Reflection getDeclaredFieldObject exception", e);

            return field;
        }
        else
            throw new NullPointerException();
    }

    /**
     * The result is null when the constructor is null or construction fails. An exception thrown
     * inside the constructor arrives wrapped in InvocationTargetException and is logged like the
     * others.
     */
    protected static Object invokeConstructor(Constructor c, Object[] cstr_args)
    {
        try {
            if (c != null) {
                return c.newInstance(cstr_args);
            } else
                UiPathTrace.error("invokeConstructor: Constructor not found");
        } catch (InstantiationException e) {
            UiPathTrace.exception("invokeConstructor", e);
        } catch (IllegalAccessException e) {
            UiPathTrace.exception("invokeConstructor", e);
        } catch (IllegalArgumentException e) {
            UiPathTrace.exception("invokeConstructor", e);
        } catch (InvocationTargetException e) {
            UiPathTrace.exception("invokeConstructor", e);
        }
        return null;
    }



    /**
     * Always makes the found constructor accessible, so private constructors can be invoked. The
     * result is null if nothing matches.
     */
    protected static Constructor getDeclaredConstructor(Class cls, Class[] parameters)
    {
        Constructor cstr   = null;

        try {
            try {
                cstr = cls.getDeclaredConstructor(parameters);
            } catch (NoSuchMethodException e) {}

            if (cstr == null)
            {
                Exception e = null;
                // Only the class's own constructors are searched: one of a superclass would make
                // newInstance build the superclass, not the class asked for.
                try {
                    cstr = getMatchingConstructor(cls.getDeclaredConstructors(), parameters);
                } catch (SecurityException ex) {
                    e = ex;
                } catch (NoSuchMethodException ex) {
                    e = ex;
                }
                if (e != null)
                    UiPathTrace.exception("Reflection getDeclaredConstructor exception", e);
            }

            if (cstr != null)
                cstr.setAccessible(true);
        } catch (SecurityException e) {
            UiPathTrace.exception("Reflection getDeclaredConstructor", e);

        }
        return cstr;
    }

    /**
     * Keeps only constructors with the same parameter count whose every parameter accepts the
     * corresponding signature type, then picks the lowest total cost. The strict comparison keeps
     * the earlier one on a tie. Throws NoSuchMethodException when nothing qualifies.
     */
    protected static Constructor getMatchingConstructor(Constructor[] constructors, Class[] signature) throws NoSuchMethodException
    {
        int nargs = signature.length;

        Constructor best_match = null;
        float best_cost  = Float.MAX_VALUE;
        float over_cost = Float.MAX_VALUE;

        for(int i = 0, n = constructors.length; i < n; i++) {

            Class[] methodParms = constructors[i].getParameterTypes();
            int len = methodParms.length;

            if(len != nargs)
                continue;
            boolean match = true;

            for(int j = 0; j < len; j++)
            {
                if(!isAssignmentCompatible(methodParms[j], signature[j]))
                {
                    match = false;
                    break;
                }
            }
            if(match)
            {
                float cost = getTotalTransformationCost(signature, constructors[i].getParameterTypes());
                if(cost < best_cost)
                {
                    best_cost = cost;
                    best_match = constructors[i];
                }
            }
        }
        if(best_match == null)
            throw new NoSuchMethodException();

        return best_match;
    }

    /**
     * Tells whether the object's runtime class is the named class or a subtype of it. Example: an
     * ArrayList source with "java.util.List" gives true.
     */
    public static boolean isAssignableFrom(Object source, String class_name)
    {
        try {
            if (source != null)
            {
                UiPathTrace.trace("Object is " + source.getClass().getName());

                // Classes on the bootstrap loader report a null class loader, which Class.forName
                // takes as the bootstrap loader. An unknown class name throws, is caught below and
                // gives false, as a null source does.
                Class cls = Class.forName(class_name, false, source.getClass().getClassLoader());

                UiPathTrace.trace("isAssignableFrom: checked class is " + cls.getName());

                return cls.isAssignableFrom(source.getClass());
            }
        } catch (Throwable e) {
            UiPathTrace.exception("isAssignableFrom exception: ", e);
        }
        return false;
    }

    /**
     * Same selection as getMatchingConstructor, with a name filter added. getMethods and
     * getDeclaredMethods return methods in no particular order, so on an equal cost the pick
     * depends on that order.
     */
    protected static Method getMatchingMethod(Method[] methods, String method_name, Class[] signature) throws NoSuchMethodException
    {
        int nargs = signature.length;
        Method best_match = null;
        float best_cost = Float.MAX_VALUE;

        for(int i = 0, n = methods.length; i < n; i++)
            if(!(methods[i].getName().equals(method_name)))
                continue;   

            else
            {
                Class[] methodParms = methods[i].getParameterTypes();
                int len = methodParms.length;

                if(len != nargs)
                    continue;
                boolean match = true;

                for(int j = 0; j < len; j++)
                {
                    if(!isAssignmentCompatible(methodParms[j], signature[j]))
                    {
                        match = false;
                        break;
                    }
                }
                if(match)
                {
                    float cost = getTotalTransformationCost(signature, methods[i].getParameterTypes());
                    if(cost < best_cost)
                    {
                        best_cost = cost;
                        best_match = methods[i];
                    }
                }
            }
        if(best_match == null)
            throw new NoSuchMethodException();
        else
            return best_match;
    }

    /**
     * parameterType is the declared parameter and parameterization the argument type. Example: a
     * boolean parameter with Boolean.class matches through the wrapper check; int matches int
     * directly; a long parameter with int does not match, as no widening is done.
     */
    protected static final boolean isAssignmentCompatible(Class parameterType, Class parameterization)
    {
        if(parameterType.isAssignableFrom(parameterization))
            return true;
        if(parameterType.isPrimitive())
        {

            Class resolvedParameterType = getPrimitiveWrapper(parameterType);
            if(resolvedParameterType != null)
                return resolvedParameterType.equals(parameterization);
        }
        return false;
    }

    /**
     * Maps the eight primitive types to their wrappers; void and any non-primitive give null.
     */
    protected static Class getPrimitiveWrapper(Class primitiveType)
    {
        if(boolean.class.equals(primitiveType))
            return Boolean.class;
        if(float.class.equals(primitiveType))
            return Float.class;
        if(long.class.equals(primitiveType))
            return Long.class;
        if(int.class.equals(primitiveType))
            return Integer.class;
        if(short.class.equals(primitiveType))
            return Short.class;
        if(byte.class.equals(primitiveType))
            return Byte.class;
        if(double.class.equals(primitiveType))
            return Double.class;
        if(char.class.equals(primitiveType))
            return Character.class;
        else
            return null;
    }

    /**
     * Inverse of getPrimitiveWrapper; any class other than the eight wrappers gives null.
     */
    protected static Class getPrimitiveType(Class wrapperType)
    {
        if(Boolean.class.equals(wrapperType))
            return Boolean.TYPE;
        if(Float.class.equals(wrapperType))
            return Float.TYPE;
        if(Long.class.equals(wrapperType))
            return Long.TYPE;
        if(Integer.class.equals(wrapperType))
            return Integer.TYPE;
        if(Short.class.equals(wrapperType))
            return Short.TYPE;
        if(Byte.class.equals(wrapperType))
            return Byte.TYPE;
        if(Double.class.equals(wrapperType))
            return Double.TYPE;
        if(Character.class.equals(wrapperType))
            return Character.TYPE;
        else
            return null;
    }

    /**
     * Reads dstArgs at every index of srcArgs, so it needs dstArgs at least as long; both callers
     * pass arrays of equal length.
     */
    protected static float getTotalTransformationCost(Class[] srcArgs, Class dstArgs[])
    {
        float cost = 0.0F;
        for (int i = 0; i < srcArgs.length; i++)
        {
            Class srcClass = srcArgs[i];
            Class dstClass = dstArgs[i];
            cost += getObjectTransformationCost(srcClass, dstClass);
        }
        return cost;
    }

    // Cost grows with each superclass step of srcClass until dstClass is reached
    protected static float getObjectTransformationCost(Class srcClass, Class dstClass)
    {
        float cost;
        // Example with overloads f(Object) and f(CharSequence) and a String argument. For Object:
        // String costs 1, then Object matches and the walk stops, total 1. For CharSequence the
        // interface branch gives 0.25, so CharSequence wins.
        for(cost = 0.0F; srcClass != null && !(dstClass.equals(srcClass)); srcClass = srcClass.getSuperclass())
        {
            // An interface the current class implements ends the walk at a fixed quarter step,
            // cheaper than any superclass step.
            if(dstClass.isInterface() && isAssignmentCompatible(dstClass, srcClass))
            {
                cost += 0.25F;
                break;
            }
            cost++;
        }
        // The chain ran out without meeting dstClass, as for a Boolean argument matched to a
        // boolean parameter. Boolean costs 1, Object costs 2, null ends the walk, plus 1.5 makes
        // 3.5.
        if(srcClass == null)
            cost += 1.5F;
        return cost;
    }
}
