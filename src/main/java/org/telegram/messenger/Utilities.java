/*
 * Holds generic callback shapes with one, two or five arguments, with or without a return value.
 * The list code uses them for its fill, tap, long-press and slider hooks.
 */
package org.telegram.messenger;

public class Utilities {

    public interface Callback<T> {
        void run(T arg);
    }

    public interface CallbackReturn<Arg, ReturnType> {
        ReturnType run(Arg arg);
    }

    public interface Callback2<T, T2> {
        void run(T arg, T2 arg2);
    }

    public interface Callback5<T, T2, T3, T4, T5> {
        void run(T arg, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
    }

    public interface Callback5Return<T, T2, T3, T4, T5, ReturnType> {
        ReturnType run(T arg, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
    }
}
