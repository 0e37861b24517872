/*
 * Checks MapDriver running WordCountMapper over the lines "a b" and "c a", through a helper that
 * fixes that input and takes only the expected pairs.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.{IntWritable, LongWritable, Text}
import org.scalatest.exceptions.TestFailedException
import org.scalatest.{FlatSpec, Matchers}

import WordCount._

class MapDriverSpec extends FlatSpec with Matchers {
  private def driver(expected: Seq[(Text, IntWritable)]) =
    new MapDriver[LongWritable, Text, Text, IntWritable, WordCountMapper](lines("a b", "c a"), expected)

  "MapDriver" should "return every written pair, copied, in write order" in {
    // The mapper reuses one Text, so this word order only comes back if each pair was captured
    // apart from that shared object.
    driver(Nil).run() shouldBe counts("a" -> 1, "b" -> 1, "c" -> 1, "a" -> 1)
  }

  it should "verify the pairs in any order, counting duplicates" in {
    driver(counts("a" -> 1, "c" -> 1, "a" -> 1, "b" -> 1)).verify()
    // Leaving out the second "a" pair must fail, so one expected pair cannot match two written
    // ones.
    a[TestFailedException] should be thrownBy driver(counts("a" -> 1, "b" -> 1, "c" -> 1)).verify()
  }
}
