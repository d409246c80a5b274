/*
 * Public read-only view of a person. Only id and name are non-null.
 */
package com.zenrorio.persons.model

public interface Person {

    public val birthday: String?
    public val fullName: String?
    public val id: String
    public val name: String
    public val post: String?
    public val posterUrl: String?
}
