/*
 * Contract for mapping a nullable network DTOPerson to a nullable Person.
 */
package com.zenrorio.persons.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.persons.model.Person

internal interface PersonFromNetworkMapper : Mapper<DTOPerson?, Person?>
