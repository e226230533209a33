/*
 * Empty final class that declares no fields or methods of its own.
 */
package com.ralvavik.school;

public final class SchoolApp_ComponentTreeDeps {

}
