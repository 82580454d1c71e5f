package com.tellerel.dldl;

/**
 * This class is here to ensure that this module is considered when Gradle
 * is choosing which module to to use as the one that generates the
 * DataBindingInfo class.
 *
 * Say you have dependencies like this:
 *
 * lib1
 *   no deps
 *   uses data binding
 *
 * lib2
 *   depends on lib1
 *   uses data binding
 *
 * lib3
 *   depends on lib1
 *   depends on lib2
 *   uses data binding
 *
 * app
 *   depends on lib1
 *   depends on lib2
 *   depends on lib3
 *
 * Because app, lib2, and lib3 have data binding and all depend on each other, one
 * of them must be chosen to generate the DataBindingInfo module. This is done by
 * finding which module has the most dependencies, in this case app.
 *
 */
public class DataBindingTriggerClass {
}
