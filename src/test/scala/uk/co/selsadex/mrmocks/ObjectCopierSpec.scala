/*
 * Checks ObjectCopier on Text, on null and on a plain Object, sharing one copier across the tests.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.Text
import org.scalatest.{FlatSpec, Matchers}

class ObjectCopierSpec extends FlatSpec with Matchers {
  private val copier = new ObjectCopier

  "ObjectCopier" should "copy a Writable into a new, equal instance" in {
    val original = new Text("a")
    val copy = copier.copy(original)
    // An equal but separate instance is what lets a captured pair survive later writes to a reused
    // Writable.
    copy shouldBe original
    copy should not be theSameInstanceAs(original)
  }

  it should "give null for null and the original when no serialiser accepts it" in {
    copier.copy(null: Text) shouldBe null
    val plain = new Object
    // A plain Object is returned as the same reference rather than copied.
    copier.copy(plain) should be theSameInstanceAs plain
  }
}
