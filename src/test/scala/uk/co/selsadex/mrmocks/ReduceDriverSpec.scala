/*
 * Checks ReduceDriver with WordCountReducer on the ungrouped input a=1, b=2, a=3, passing in only
 * the expected pairs.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.{IntWritable, Text}
import org.scalatest.exceptions.TestFailedException
import org.scalatest.{FlatSpec, Matchers}

import WordCount._

class ReduceDriverSpec extends FlatSpec with Matchers {
  private def driver(expected: Seq[(Text, IntWritable)]) =
    new ReduceDriver[Text, IntWritable, Text, IntWritable, WordCountReducer](counts("a" -> 1, "b" -> 2, "a" -> 3), expected)

  "ReduceDriver" should "group the values by key" in {
    // Grouping puts both "a" values under one key, and 1 + 3 gives 4; "b" stays 2.
    driver(counts("b" -> 2, "a" -> 4)).verify()
  }

  it should "fail verify on a wrong expected output" in {
    // The ungrouped input as the expectation must fail, since "a" is reduced to one pair.
    a[TestFailedException] should be thrownBy driver(counts("a" -> 1, "b" -> 2, "a" -> 3)).verify()
  }
}
